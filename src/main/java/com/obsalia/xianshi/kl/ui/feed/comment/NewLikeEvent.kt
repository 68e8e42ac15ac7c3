/*
 * Like-state change event; isSameComment means the parent comment itself was targeted.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

data class NewLikeEvent(
    val parentCommentId: Int,
    val targetCommentId: Int,
    val like: Boolean
) {
    fun isSameComment():Boolean{
        return parentCommentId == targetCommentId
    }
}
