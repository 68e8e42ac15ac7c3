/*
 * Base row wrapper pairing a payload with a list type, FIRST or SECOND.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

abstract class CommentItem <T>(val data: T) {
    abstract val type:Int

    companion object {
        const val FIRST = 1
        const val SECOND = 2
    }
}
