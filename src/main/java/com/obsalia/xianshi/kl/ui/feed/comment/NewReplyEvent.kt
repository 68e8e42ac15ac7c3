/*
 * Carries a posted reply entity, its parent id and a first-reply flag.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

import com.obsalia.xianshi.kl.entity.CommentEntity

data class NewReplyEvent(val isFirstReply: Boolean, val parentCommentId: Int, val entity: CommentEntity)
