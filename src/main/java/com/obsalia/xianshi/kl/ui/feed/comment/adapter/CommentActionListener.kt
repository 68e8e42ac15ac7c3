package com.obsalia.xianshi.kl.ui.feed.comment.adapter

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
}
