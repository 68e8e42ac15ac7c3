/*
 * Holds one feed article as read from the server and carries it between Android components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence. Only like, likeNum
 * and commentNum have setters, so a screen can update an entry's like state and counts in place
 * while the rest stays as loaded.
 */
package com.obsalia.xianshi.kl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One article of the feed. The type picks the row layout (no picture, one big picture or one small
 * picture), time is in seconds and like tells whether the current user liked it. Two entries are
 * equal when their ids are, so lists can remove an entry by a copy of it.
 */
public class NewsEntry implements Parcelable {

    /**
     * The three row layouts that the type field selects between; getType is compared against these
     * values.
     */
    public static final int TYPE_NO_PIC = 1;
    public static final int TYPE_ONE_BIG_PIC = 2;
    public static final int TYPE_ONE_SMALL_PIC = 3;

    private int id;
    private String title;
    private String author;
    private String brief;
    private int viewNum;
    private int time;
    private String url;
    /**
     * May be null: writeStringList marks a null list in the Parcel, and createStringArrayList then
     * yields null again.
     */
    private List<String> cover;
    private int type;
    private int linkType;
    private boolean like;
    private int likeNum;
    private int commentNum;

    public NewsEntry() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBrief() {
        return brief;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }

    public int getLinkType() {
        return linkType;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * getClass rather than instanceof, so a subclass instance never equals a NewsEntry. Only id is
     * compared, so two entries with id 7 but different like counts are still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((NewsEntry) o).id;
    }

    /**
     * Returning the id keeps hashCode consistent with equals: equal ids give equal hashes, for
     * example id 42 hashes to 42.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "NewsEntry{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", like=" + like +
                ", likeNum=" + likeNum +
                ", commentNum=" + commentNum +
                '}';
    }

    /**
     * Android finds this static field by name to rebuild entries; newArray is used when an array
     * of entries is unparcelled.
     */
    public static final Creator<NewsEntry> CREATOR = new Creator<NewsEntry>() {
        @Override
        public NewsEntry createFromParcel(Parcel in) {
            return new NewsEntry(in);
        }

        @Override
        public NewsEntry[] newArray(int size) {
            return new NewsEntry[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.brief);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.time);
        dest.writeString(this.url);
        dest.writeStringList(this.cover);
        dest.writeInt(this.type);
        dest.writeInt(this.linkType);
        // Parcel has no boolean writer here, so like goes out as one byte, 1 for true and 0 for
        // false; the constructor reads any non-zero byte as true.
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.commentNum);
    }

    protected NewsEntry(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.author = in.readString();
        this.brief = in.readString();
        this.viewNum = in.readInt();
        this.time = in.readInt();
        this.url = in.readString();
        // Pairs with writeStringList, and gives a new ArrayList in the same order.
        this.cover = in.createStringArrayList();
        this.type = in.readInt();
        this.linkType = in.readInt();
        this.like = in.readByte() != 0;
        this.likeNum = in.readInt();
        this.commentNum = in.readInt();
    }
}
