/*
 * Holds a token string and a nested User profile, which Gson maps to and from JSON and which
 * travel between Android components as Parcelables. The outer fields carry @SerializedName, which
 * fixes their JSON keys, and @Expose, which matters only to a Gson set up to skip unannotated
 * fields. The nested User's fields have no annotations, so Gson matches them by field name. Both
 * classes write to a Parcel in writeToParcel and read back through a protected constructor that
 * their CREATOR calls. In each pair, the writes and reads must match field for field.
 */
package com.obsalia.xianshi.kl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserEntity implements Parcelable {

    @Expose
    @SerializedName("token")
    private String token;
    /**
     *
     * 用户信息
     */
    @Expose
    @SerializedName("user")
    private User user;

    public static final String BLACK_LIST_USER = "REJECT";
    public UserEntity() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "token='" + token + '\'' +
                ", user=" + user +
                '}';
    }

    /**
     * Parcel looks up this static field by name to rebuild a UserEntity; it hands the work to the
     * protected Parcel constructor.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the token first and then the nested User, which is the order the Parcel
        // constructor reads them in.
        dest.writeString(this.token);
        // A null user is written as a null marker and read back as null.
        dest.writeParcelable(this.user, flags);
    }

    protected UserEntity(Parcel in) {
        this.token = in.readString();
        // Passing User's class loader lets readParcelable find User.CREATOR, so that field must
        // stay public and static.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Profile record nested in UserEntity. Its public fields have no annotations, so Gson maps
     * them by field name, and any key missing from the JSON leaves the field at 0 or null.
     */
    public static class User implements Parcelable {

        public int id;
        public String deviceId;
        public String headImg;
        public String phone;
        public String nickname;
        public int sex;
        public int cash;
        public int gold;
        public int newbox;
        public String myGuideCode;
        public int guideId;
        public int keepDay;
        /**
         * Starts null, and Gson leaves it null when the key is absent, so check before iterating.
         */
        public List<Integer> signs = null;

        public int treasureEndTime;
        public int readNum;
        public int registerTime;
        public int age;
        public int constellation;
        public int zodiac;
        public String education;
        public String location;
        public String industry;
        public int cashSum;
        public String openId;
        public String wxNickname;
        public int withdrawOne;
        public int withdrawTime;
        public int phoneTime;
        public int launchGiftGold;
        public int launchGiftTime;
        public String risk;

        /**
         * Gson and plain code use this no-arg constructor to build an empty User, with every field
         * at 0 or null.
         */
        public User() {
        }
        @Override
        public String toString() {
            return "User{" +
                    "id=" + id +
                    ", deviceId='" + deviceId + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", phone='" + phone + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", sex=" + sex +
                    ", cash=" + cash +
                    ", gold=" + gold +
                    ", newbox=" + newbox +
                    ", myGuideCode='" + myGuideCode + '\'' +
                    ", guideId=" + guideId +
                    ", keepDay=" + keepDay +
                    ", signs=" + signs +
                    ", treasureEndTime=" + treasureEndTime +
                    ", readNum=" + readNum +
                    ", registerTime=" + registerTime +
                    ", age=" + age +
                    ", constellation=" + constellation +
                    ", zodiac=" + zodiac +
                    ", education='" + education + '\'' +
                    ", location='" + location + '\'' +
                    ", industry='" + industry + '\'' +
                    ", cashSum=" + cashSum +
                    ", openId='" + openId + '\'' +
                    ", wxNickname='" + wxNickname + '\'' +
                    ", withdrawOne=" + withdrawOne +
                    ", withdrawTime=" + withdrawTime +
                    ", phoneTime=" + phoneTime +
                    ", launchGiftGold=" + launchGiftGold +
                    ", launchGiftTime=" + launchGiftTime +
                    ", risk='" + risk + '\'' +
                    '}';
        }

        /**
         * Parcel uses this when UserEntity reads its user field; it hands the work to the
         * protected Parcel constructor.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes 30 fields in declaration order, leaving out signs. Because signs is not part
            // of the parcel, a User read back from a parcel always has signs null.
            dest.writeInt(this.id);
            dest.writeString(this.deviceId);
            dest.writeString(this.headImg);
            dest.writeString(this.phone);
            dest.writeString(this.nickname);
            dest.writeInt(this.sex);
            dest.writeInt(this.cash);
            dest.writeInt(this.gold);
            dest.writeInt(this.newbox);
            dest.writeString(this.myGuideCode);
            dest.writeInt(this.guideId);
            dest.writeInt(this.keepDay);
            dest.writeInt(this.treasureEndTime);
            dest.writeInt(this.readNum);
            dest.writeInt(this.registerTime);
            dest.writeInt(this.age);
            dest.writeInt(this.constellation);
            dest.writeInt(this.zodiac);
            dest.writeString(this.education);
            dest.writeString(this.location);
            dest.writeString(this.industry);
            dest.writeInt(this.cashSum);
            dest.writeString(this.openId);
            dest.writeString(this.wxNickname);
            dest.writeInt(this.withdrawOne);
            dest.writeInt(this.withdrawTime);
            dest.writeInt(this.phoneTime);
            dest.writeInt(this.launchGiftGold);
            dest.writeInt(this.launchGiftTime);
            dest.writeString(this.risk);
        }

        /**
         * Reads the same 30 values in the same order. Parcel data carries no field names, so
         * reading sex before nickname, for example, would read string data as an int and shift
         * every value after it.
         */
        protected User(Parcel in) {
            this.id = in.readInt();
            this.deviceId = in.readString();
            this.headImg = in.readString();
            this.phone = in.readString();
            this.nickname = in.readString();
            this.sex = in.readInt();
            this.cash = in.readInt();
            this.gold = in.readInt();
            this.newbox = in.readInt();
            this.myGuideCode = in.readString();
            this.guideId = in.readInt();
            this.keepDay = in.readInt();
            this.treasureEndTime = in.readInt();
            this.readNum = in.readInt();
            this.registerTime = in.readInt();
            this.age = in.readInt();
            this.constellation = in.readInt();
            this.zodiac = in.readInt();
            this.education = in.readString();
            this.location = in.readString();
            this.industry = in.readString();
            this.cashSum = in.readInt();
            this.openId = in.readString();
            this.wxNickname = in.readString();
            this.withdrawOne = in.readInt();
            this.withdrawTime = in.readInt();
            this.phoneTime = in.readInt();
            this.launchGiftGold = in.readInt();
            this.launchGiftTime = in.readInt();
            this.risk = in.readString();
        }
    }
}
