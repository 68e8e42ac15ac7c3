/*
 * Comment node that holds its own fields and a list of child replies, which together form a tree
 * that can be flattened, searched, pruned and sent through an Android Parcel.
 * getSecondaryCommentList and getAllComments walk the tree depth-first and return null, not an
 * empty list, when there are no replies. Writing to and reading from a Parcel use the same field
 * order, and the reply list goes through CREATOR recursively.
 */
package com.obsalia.xianshi.kl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentEntity implements Parcelable, TypeData {

    @Override
    public int type(CommentItemTypes types) {
        return types.getItemType(this);
    }

    public int id;
    public int userId;
    public int newsId;
    public int commentId;
    public int likeNum;
    public String content;
    public int time;
    public int like;
    public UserInfo user;
    /**
     * Starts empty so that addReply, deleteReplyById and containsReply can iterate without a null
     * check.
     */
    public List<CommentEntity> comments = new ArrayList<>();

    public CommentEntity() {
    }

    /**
     * Flattens every reply below this node, at any depth, into SecondaryComment rows and then
     * sorts them by SecondaryComment's natural order. Each row pairs a reply's author with the
     * user of its direct parent: if A has reply B and B has reply C, B's row carries A's user and
     * C's row carries B's user.
     */
    public ArrayList<SecondaryComment> getSecondaryCommentList() {
        if (ListUtils.isNotEmpty(comments)) {
            ArrayList<SecondaryComment> list = new ArrayList<>();
            for (CommentEntity entity : comments) {
                list.add(new SecondaryComment(entity.commentId,
                        entity.id, entity.user, this.user, entity.content, entity.like, entity.likeNum, entity.time));
                ArrayList<SecondaryComment> secondary = entity.getSecondaryCommentList();
                if (ListUtils.isNotEmpty(secondary))
                    list.addAll(secondary);
            }
            Collections.sort(list);
            return list;
        }
        // Returns null rather than an empty list when there are no replies, so callers must check.
        return null;
    }

    /**
     * Flattens in pre-order with no sorting: A with replies [B with [C], D] gives B, C, D. Returns
     * null when there are no replies.
     */
    public List<CommentEntity> getAllComments() {
        if (ListUtils.isNotEmpty(comments)) {
            List<CommentEntity> list = new ArrayList<>();
            for (CommentEntity entity : comments) {
                list.add(entity);
                List<CommentEntity> allSub = entity.getAllComments();
                if (ListUtils.isNotEmpty(allSub))
                    list.addAll(allSub);
            }
            return list;
        }
        return null;
    }

    public boolean isLike() {
        return like > 0;
    }

    /**
     * Ignores a null reply and does not check for duplicates, so adding the same reply twice lists
     * it twice.
     */
    public void addReply(CommentEntity reply) {
        if (reply != null)
            comments.add(reply);
    }

    /**
     * True when the logged-in user wrote this comment.
     */
    public boolean isMine() {
        return userId == UserSession.getUserId();
    }

    /**
     * Removes the reply with this id wherever it sits in the reply tree.
     */
    public void deleteReplyById(int replyId) {
        // Checks each child and then searches that child's subtree before moving to the next
        // sibling. A match among the direct children is removed and ends this call; a match inside
        // a subtree does not stop the scan of later siblings.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id == replyId) {
                comments.remove(i);
                return;
            }
            comments.get(i).deleteReplyById(replyId);
        }
    }

    /**
     * Looks only at direct children, so a reply nested deeper returns false here even though
     * deleteReplyById would find it.
     */
    public boolean containsReply(int replyId) {
        for (CommentEntity entity : comments) {
            if (entity.id == replyId)
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "CommentEntity{" +
                "id=" + id +
                ", userId=" + userId +
                ", newsId=" + newsId +
                ", commentId=" + commentId +
                ", likeNum=" + likeNum +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", like=" + like +
                ", user=" + user +
                ", comments=" + comments +
                '}';
    }


    /**
     * Returns the fixed label text when likeNum is zero or negative, and the count as text
     * otherwise; for example, 12 gives "12".
     */
    public String getLikeNumStr() {

        if (likeNum <= 0) {
            return "赞";
        } else {
            return likeNum + "";
        }
    }

    public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel in) {
            return new CommentEntity(in);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order, so a new field has to go at the
        // same position in both places.
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.newsId);
        dest.writeInt(this.commentId);
        dest.writeInt(this.likeNum);
        dest.writeString(this.content);
        dest.writeInt(this.time);
        dest.writeInt(this.like);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.comments);
    }

    protected CommentEntity(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.newsId = in.readInt();
        this.commentId = in.readInt();
        this.likeNum = in.readInt();
        this.content = in.readString();
        this.time = in.readInt();
        this.like = in.readInt();
        this.user = in.readParcelable(UserInfo.class.getClassLoader());
        // Rebuilds the whole reply tree recursively through CREATOR, replacing the list made by
        // the field initializer.
        this.comments = in.createTypedArrayList(CommentEntity.CREATOR);
    }
}
