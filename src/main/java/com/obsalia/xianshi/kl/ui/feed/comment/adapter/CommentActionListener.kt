package com.obsalia.xianshi.kl.ui.feed.comment.adapter

import android.widget.ImageView
import com.obsalia.xianshi.kl.entity.CommentEntity
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment

/**
 * Description:点评页面接口
 */
interface CommentActionListener {
    /**
     * 点击点评
     */
    fun onCommentClick(comment: CommentEntity, position:Int)

    /**
     * 点击回复评论
     */
    fun onReplyClick(reply: SecondaryComment, position:Int)

    /**
     * 喜欢点评回复
     */
    fun onLikeClick(reply: SecondaryComment, position:Int)

    /**
     * 点击点评的更多按钮（CommentDetailAdapter）
     */
    fun onCommentMoreClick(comment: CommentEntity, position:Int, targetView: ImageView) {}

    /**
     * 点击回复的更多按钮（CommentDetailAdapter）
     */
    fun onReplyMoreClick(reply: SecondaryComment, position:Int, targetView: ImageView) {}
}
