/*
 * Shows the replies under a first-level comment as a vertical stack of text rows, at most three of
 * them. A blue "view all" footer is added when the reported total is above three. Each call to
 * setReplies rebuilds the rows from scratch. Clicking a row hands that reply and the current
 * firstLevelId to the listener set with setCallback.
 */
package com.obsalia.xianshi.kl.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.obsalia.xianshi.kl.R
import com.obsalia.xianshi.kl.ui.feed.adapter.CommentAdapter.CommentActionListener
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment
import com.obsalia.xianshi.kl.util.DensityUtil

/**
 * 回复的内容，评论组件
 */
class ReplyCommentView : LinearLayout {

    /**
     * This is read when a row is clicked, not when it is built, so the value at click time is the
     * one passed on.
     */
    var firstLevelId: Int = 0

    private var callback: CommentActionListener? = null

    companion object {

        // 外部可访问的调试变量
        val debug = false

        /**
         * The padding is computed once for the class and used on all four sides of every row.
         */
        val padding = DensityUtil.dpToPxDefault(7.5f)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
    }

    fun getCallback(): CommentActionListener? {
        return callback
    }

    fun setCallback(callback: CommentActionListener?) {
        this.callback = callback
    }

    fun setReplies(parentCommentId: Int, commentList: ArrayList<SecondaryComment>, commentSize: Int) {
        if (debug) {
            // 调试日志
            Log.d("Comment", "parentCommentId:$parentCommentId,commentSize:$commentSize,commentList:$commentList")
        }

        // Old rows are removed first so that binding the view again does not stack new rows onto
        // old ones.
        if (childCount > 0) {
            removeAllViews()
        }

        // The choice depends on the reported total, not on the list size. For example, a total of
        // 5 gives three rows plus "查看全部5条评论>", while a total of 3 shows every entry in the list
        // with no footer.
        val showMoreRequired = commentSize > 3

        val list: List<SecondaryComment>
        if (showMoreRequired) {
            list = commentList.subList(0, 3)
        } else {
            list = commentList
        }

        for (comment in list) {
            val subView = createCommentView()
            // A reply whose parent is not the first-level comment is shown as "A 回复 B:content"
            // with a grey 回复. A direct reply is shown as "A:content".
            val text = if (comment.parentCommentId != parentCommentId) {
                "${comment.user?.nickname}<font color='#999999'>回复</font>${comment.repliedUser?.nickname}:${comment.content}"
            } else {
                "${comment.user?.nickname}:${comment.content}"
            }
            subView.text = Html.fromHtml(text)
            subView.setOnClickListener {
                callback?.onReplyClick(comment, firstLevelId)
            }
            addView(subView)
        }

        if (showMoreRequired) {
            val subView = createCommentView()
            subView.setTextColor(resources.getColor(R.color.color_2E90F3))
            val text = "查看全部${commentSize}条评论>"
            subView.text = text
            addView(subView)
        }
    }

    /**
     * Every row, footer included, starts with 14sp dark text on a transparent background, and the
     * footer then gets its blue color afterwards.
     */
    private fun createCommentView(): TextView {
        val subView = TextView(context)
        subView.setPadding(padding, padding, padding, padding)
        subView.textSize = 14f
        subView.setTextColor(resources.getColor(R.color.common_333333_color))
        subView.setBackgroundColor(resources.getColor(R.color.transparent))
        return subView
    }
}
