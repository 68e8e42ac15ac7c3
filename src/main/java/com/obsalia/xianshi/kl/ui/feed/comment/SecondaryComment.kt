/*
 * Holds one reply to a main comment together with its like state, and sorts replies newest first.
 * It can be turned into a CommentEntity that carries its ids, author, content and like fields.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

import com.obsalia.xianshi.kl.entity.CommentEntity
import com.obsalia.xianshi.kl.entity.UserInfo
import com.obsalia.xianshi.kl.ui.login.UserSession

/**
 * Description: 点评评论：对主评的评论
 */
data class SecondaryComment(
        val parentCommentId: Int, val commentId:Int, val user: UserInfo?,
        val repliedUser: UserInfo?, val content: String, var like:Int,
        var likeNum:Int, val time:Int): Comparable<SecondaryComment>{

    override fun compareTo(other: SecondaryComment): Int {
        return compareByTime(other)
    }

    //越新的评论时间越大，因此大的放在前面
    fun compareByTime(other: SecondaryComment):Int{
        // With times 200 and 100, the reply at 200 gives 100 - 200 = -100 and sorts ahead of the
        // other, so the order is descending by time.
        return other.time - this.time
    }

    fun isLike(): Boolean{
        return like > 0
    }

    /**
     * True when the logged-in user wrote this reply.
     */
    fun isMine(): Boolean{
        return user != null && user.id == UserSession.userId
    }

    fun getLikeNumStr():String{
        // A count of zero or below shows the label 赞 instead of a number.
        return if(likeNum <= 0){
            "赞"
        }else{
            likeNum.toString()
        }
    }

    fun toCommentEntity(): CommentEntity {
        return CommentEntity().also{
            it.id = commentId
            // The reply's own id goes into id and the parent comment id goes into commentId; time
            // and repliedUser are not carried over.
            it.commentId = parentCommentId
            it.user = user
            it.content = content
            it.like = like
            it.likeNum = likeNum
        }
    }

}
