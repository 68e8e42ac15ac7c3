/*
 * Wraps a top-level CommentEntity as a row whose type is always FIRST.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

import com.obsalia.xianshi.kl.entity.CommentEntity

class FirstCommentItem(data: CommentEntity) : CommentItem<CommentEntity>(data) {
    override val type: Int
        get() = CommentItem.FIRST
}
