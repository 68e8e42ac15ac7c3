/*
 * Wraps a SecondaryComment as a row whose type is always SECOND.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

class SecondCommentItem(data: SecondaryComment) : CommentItem<SecondaryComment>(data) {
    override val type: Int
        get() = CommentItem.SECOND
}
