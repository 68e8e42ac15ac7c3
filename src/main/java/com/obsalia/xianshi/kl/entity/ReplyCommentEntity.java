/*
 * Wraps an existing CommentEntity as a separate row kind. The constructor copies every field and
 * keeps the original for getCommentEntity. type() passes a ReplyCommentEntity, so CommentItemTypes
 * can choose a different overload than it does for a plain CommentEntity.
 */
package com.obsalia.xianshi.kl.entity;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;

public class ReplyCommentEntity extends CommentEntity {
    private CommentEntity mCommentEntity;

    public ReplyCommentEntity(CommentEntity mCommentEntity) {
        this.mCommentEntity = mCommentEntity;
        this.id = mCommentEntity.id;
        this.userId = mCommentEntity.userId;
        this.newsId = mCommentEntity.newsId;
        this.commentId = mCommentEntity.commentId;
        this.likeNum = mCommentEntity.likeNum;
        this.content = mCommentEntity.content;
        this.time = mCommentEntity.time;
        this.like = mCommentEntity.like;
        this.user = mCommentEntity.user;
        // Shares the same list object rather than a copy, so a reply added through either object
        // shows up in both.
        this.comments = mCommentEntity.comments;
    }

    @Override
    public int type(CommentItemTypes types) {
        return types.getItemType(this);
    }

    public CommentEntity getCommentEntity() {
        return mCommentEntity;
    }
}
