/*
 * Holds an int setting and a list of Integers and carries them across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor must keep the same order: the int first, then the list.
 */
package com.obsalia.xianshi.kl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServerConfigEntity implements Parcelable {

    private int treasureCd;
    private List<Integer> signConf;

    public int getTreasureCd() {
        return treasureCd;
    }

    public void setTreasureCd(int treasureCd) {
        this.treasureCd = treasureCd;
    }

    public List<Integer> getSignConf() {
        return signConf;
    }

    public void setSignConf(List<Integer> signConf) {
        this.signConf = signConf;
    }

    @Override
    public String toString() {
        return "ServerConfigEntity{" +
                "treasureCd=" + treasureCd +
                ", signConf=" + signConf +
                '}';
    }

    public static final Creator<ServerConfigEntity> CREATOR = new Creator<ServerConfigEntity>() {
        @Override
        public ServerConfigEntity createFromParcel(Parcel in) {
            return new ServerConfigEntity(in);
        }

        @Override
        public ServerConfigEntity[] newArray(int size) {
            return new ServerConfigEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.treasureCd);
        // writeList writes a length followed by each Integer with a type tag; a null list is
        // written as a negative length.
        dest.writeList(this.signConf);
    }

    public ServerConfigEntity() {
    }

    protected ServerConfigEntity(Parcel in) {
        this.treasureCd = in.readInt();
        // readList appends into the list it is given, so a fresh list is needed. A list that was
        // null when written comes back as this empty list, not null.
        this.signConf = new ArrayList<Integer>();
        in.readList(this.signConf, Integer.class.getClassLoader());
    }
}
