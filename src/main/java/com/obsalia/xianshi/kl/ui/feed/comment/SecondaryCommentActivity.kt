/*
 * Shows one top-level comment with its replies and lets the user like, unlike and reply to them.
 * The entity read from the intent seeds both the like bar at the bottom and the list, where row 0
 * is the top comment and later rows are replies. Clicks from the bar and from adapter rows lead
 * into likeComment, unlikeComment or a CommentDialogFragment, which calls back into getDraft,
 * saveDraft and submitComment. A successful like or unlike, or a reply that returns data, updates
 * the adapter and then posts a NewLikeEvent or NewReplyEvent on the default EventBus.
 */
package com.obsalia.xianshi.kl.ui.feed.comment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obsalia.xianshi.kl.R
import com.obsalia.xianshi.kl.base.BaseActivity
import com.obsalia.xianshi.kl.entity.BaseResult
import com.obsalia.xianshi.kl.entity.CommentEntity
import com.obsalia.xianshi.kl.entity.body.CommentPost
import com.obsalia.xianshi.kl.entity.body.LikeParams
import com.obsalia.xianshi.kl.net.ApiRequests
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber
import com.obsalia.xianshi.kl.ui.feed.comment.CommentDialogFragment.CommentInputCallback
import com.obsalia.xianshi.kl.ui.feed.comment.adapter.CommentActionListener
import com.obsalia.xianshi.kl.ui.feed.comment.adapter.SecondaryCommentAdapter
import com.obsalia.xianshi.kl.ui.login.UserSession
import com.obsalia.xianshi.kl.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class SecondaryCommentActivity : BaseActivity(), CommentInputCallback {

    @BindView(R.id.comment_recycler_view)
    lateinit var recyclerView: XRecyclerView

    @BindView(R.id.fake_comment_edit)
    lateinit var commentTv: TextView

    @BindView(R.id.like_icon)
    lateinit var likeIconIv: ImageView
    @BindView(R.id.like_count_bg)
    lateinit var likeCountBg: FrameLayout
    @BindView(R.id.like_count)
    lateinit var likeCountTv: TextView

    private var commentDialog: CommentDialogFragment? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var commentAdapter: SecondaryCommentAdapter
    /**
     * The top-level comment from the intent. When the extra is missing it stays null, so the list
     * starts empty and both bar buttons do nothing.
     */
    var commentEntity: CommentEntity? = null
        private set
    /**
     * Rows handed to the adapter: index 0 is the top comment, and later indices hold its replies
     * in list order.
     */
    private var commentItems = ArrayList<CommentItem<*>>()
    /**
     * These are the ids of the top comment and its article, and each is -1 when no entity came
     * with the intent.
     */
    private var commentId = 0
    private var newsId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secondary_comment)

        // This runs after setContentView because findViewById needs the inflated layout.
        bindClickListeners()
        setTitle(R.string.secondary_comment_title)
        initRecyclerView()
        // Draws the like bar from commentEntity. If that is still null here, the bar keeps its
        // layout defaults.
        bindComment(commentEntity)
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.fake_comment_edit).setOnClickListener(onClickListener)
        findViewById<View>(R.id.like_icon).setOnClickListener(onClickListener)
    }

    /**
     * 设置一级评论的点赞状态
     */
    private fun bindComment(commentEntity: CommentEntity?) {
        if (commentEntity != null) {
            likeIconIv.isSelected = commentEntity.isLike
            val likeCount = commentEntity.likeNum
            val countStr = formatLikeCount(likeCount)
            // The drawable level carries the raw count while the text is capped, so 1200 likes
            // gives level 1200 and the label 999+.
            likeCountBg.background?.level = likeCount
            likeCountTv.text = countStr
        }
    }

    /**
     * Caps the label: 999 prints as 999, while 1000 prints as 999+.
     */
    private fun formatLikeCount(count: Int): String {
        return if (count > 999) "999+" else count.toString()
    }

    override fun handleIntent(intent: Intent?): Boolean {
        commentEntity = intent?.getParcelableExtra("data")
        if (isDebugEnabled()) {
            Log.d("Comment", "---二级评论详情页----parseIntent，$commentEntity")
        }
        commentId = commentEntity?.id ?: -1
        newsId = commentEntity?.newsId ?: -1
        return super.handleIntent(intent)
    }

    /**
     * Handles the bottom bar. The fake input opens a reply dialog for the top comment, and the
     * heart toggles its like. Each branch first calls UserSession.requireLogin and drops the click
     * when it returns true.
     */
    private val onClickListener = View.OnClickListener {
        when (it?.id) {
            R.id.fake_comment_edit -> {
                if (UserSession.requireLogin()) return@OnClickListener
                // Copied to a local val because commentEntity is a mutable property and cannot be
                // smart-cast from nullable.
                val localEntity = commentEntity
                if (localEntity != null) {
                    commentDialog = CommentDialogFragment.newInstance(newsId, localEntity)
                    commentDialog?.show(fragmentManager, "SecondaryCommentActivity")
                }
            }
            R.id.like_icon -> {
                if (UserSession.requireLogin()) return@OnClickListener
                val localEntity = commentEntity
                if (localEntity != null) {
                    if (localEntity.isLike) {
                        // Position -1 tells the like callbacks to update row 0 and redraw this
                        // bar.
                        unlikeComment(-1, LikeParams(commentId))
                    } else {
                        likeComment(-1, LikeParams(commentId))
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        // With pull-to-refresh off, the intent entity is the only source of rows: an entity with 3
        // replies yields 4 rows.
        recyclerView.setPullRefreshEnabled(false)
        linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager

        val localEntity = commentEntity
        if (localEntity != null) {
            commentItems.add(FirstCommentItem(localEntity))
            val secondaryList = localEntity.secondaryCommentList
            for (comment in secondaryList) {
                commentItems.add(SecondCommentItem(comment))
            }
        }
        // The adapter receives commentItems itself, together with the top comment id.
        commentAdapter = SecondaryCommentAdapter(context, commentId, commentItems, commentItemListener)
        recyclerView.adapter = commentAdapter
    }

    /**
     * Row callbacks from the adapter. The reported position is passed on so that the like
     * callbacks can update that row.
     */
    private val commentItemListener = object : CommentActionListener {
        override fun onCommentClick(comment: CommentEntity, position: Int) {
            if (isDebugEnabled()) {
                Log.d("Comment", "---onClickLikeFirstComment---$position---$comment")
            }
            if (UserSession.requireLogin()) return
            // The top comment row is liked or unliked by its id.
            if (comment.isLike()) {
                unlikeComment(position, LikeParams(comment.id))
            } else {
                likeComment(position, LikeParams(comment.id))
            }
        }

        override fun onLikeClick(comment: SecondaryComment, position: Int) {
            if (isDebugEnabled()) {
                Log.d("Comment", "---onClickLikeSecondComment---$position---$comment")
            }
            if (UserSession.requireLogin()) return
            // Reply rows are liked or unliked by their commentId field rather than by id.
            if (comment.isLike()) {
                unlikeComment(position, LikeParams(comment.commentId))
            } else {
                likeComment(position, LikeParams(comment.commentId))
            }
        }

        override fun onReplyClick(comment: SecondaryComment, position: Int) {
            if (isDebugEnabled()) {
                Log.d("Comment", "---onClickSecondComment---$position---$comment")
            }
            if (UserSession.requireLogin()) return
            // Rebuilds the reply as a CommentEntity so the dialog has something to target. The
            // activity qualifier on newsId is needed because inside apply a bare newsId would
            // resolve to the receiver's property.
            val localEntity = CommentEntity().apply {
                id = comment.commentId
                commentId = comment.parentCommentId
                likeNum = comment.likeNum
                like = comment.like
                time = comment.time
                content = comment.content
                user = comment.user
                newsId = this@SecondaryCommentActivity.newsId
            }
            // Unlike the bottom-bar dialog, this one also gets the top comment id and a request
            // code of 3.
            commentDialog = CommentDialogFragment.newInstance(newsId, localEntity, commentId, 3)
            commentDialog?.show(fragmentManager, "SecondaryCommentActivity")
        }

    }

    /**
     * Changes the UI only after the server accepts the request. Positions other than -1 and 0
     * update that reply row. Both -1 and 0 mean the top comment, so row 0 is updated and the bar
     * is redrawn from commentEntity, which row 0 wraps as the same object.
     */
    private fun unlikeComment(position: Int, params: LikeParams) {
        ApiRequests.deleteLikeWithParams(newsId, params, object : BaseSubscriber<BaseResult<*>>() {
            override fun onSuccess(response: BaseResult<*>) {
                if (position != -1 && position != 0) {
                    commentAdapter.unlikeComment(position, recyclerView.headers_includingRefreshCount)
                } else {
                    commentAdapter.unlikeComment(0, recyclerView.headers_includingRefreshCount)
                    bindComment(commentEntity)
                }
                // The event pairs the top comment id with the target id. Unliking top comment 42
                // itself gives NewLikeEvent(42, 42, false), whose isSameComment is true.
                EventBus.getDefault().post(NewLikeEvent(commentId, params.mCommentId, false))
            }
        })
    }

    /**
     * Mirrors unlikeComment, with the adapter's like call and a true flag on the event.
     */
    private fun likeComment(position: Int, params: LikeParams) {
        ApiRequests.likeWithParams(newsId, params, object : BaseSubscriber<BaseResult<*>>() {
            override fun onSuccess(response: BaseResult<*>) {
                if (position != -1 && position != 0) {
                    commentAdapter.likeComment(position, recyclerView.headers_includingRefreshCount)
                } else {
                    commentAdapter.likeComment(0, recyclerView.headers_includingRefreshCount)
                    bindComment(commentEntity)
                }
                EventBus.getDefault().post(NewLikeEvent(commentId, params.mCommentId, true))
            }
        })
    }

    /**
     * Lets the dialog read back the text last parked in the fake input box.
     */
    override fun getDraft(): String {
        return commentTv.text.toString()
    }

    /**
     * Parks the dialog's unsent text in the fake input box, where getDraft reads it back.
     */
    override fun saveDraft(draft: String?) {
        if (isDebugEnabled()) {
            Log.d("Comment", "---setCommentText---commentTextTemp:$draft")
        }
        if (commentTv != null) {
            commentTv.text = draft
        }
    }

    /**
     * Called by the dialog. The newsId and commentId parameters shadow the fields of the same
     * name. commentEntity is the comment being replied to: its id becomes the post target and its
     * user becomes the reply's target user.
     */
    override fun submitComment(newsId: Int, commentEntity: CommentEntity?, content: String?, requestCode: Int, commentId: Int) {
        if (isDebugEnabled()) {
            Log.d("Comment", "---pushComments--newsId:$newsId,commentEntity:$commentEntity,content:$content")
        }
        // The dialog is cancelled before the request, so it closes whether or not the post
        // succeeds.
        commentDialog?.cancelComment()
        if (commentEntity != null) {
            ApiRequests.postComment(newsId, CommentPost(commentEntity.id, content),
                object : BaseSubscriber<BaseResult<CommentEntity>>() {
                    override fun onSuccess(response: BaseResult<CommentEntity>?) {
                        // A null response or null data leaves the list untouched.
                        if (response == null) return

                        val result = response.data
                        if (result != null) {
                            // 返回的是二级评论实体
                            val newSecondComment = SecondaryComment(
                                result.commentId,
                                result.id,
                                result.user,
                                commentEntity.user,
                                result.content,
                                result.like,
                                result.likeNum,
                                result.time
                            )
                            // The new reply is inserted at the header count, and the list then
                            // scrolls to one row past that index.
                            val position = recyclerView.headers_includingRefreshCount
                            commentAdapter.insertReply(SecondCommentItem(newSecondComment), position)
                            linearLayoutManager.scrollToPositionWithOffset(position + 1, 0)
                            ToastUtil.getInstance().showById(R.string.request_success)
                            // This is true only when the returned commentId equals this screen's
                            // top comment id, for example 42 and 42. The qualifier reaches past
                            // the shadowing parameter to the field.
                            val isFirstReply = result.commentId == this@SecondaryCommentActivity.commentId
                            EventBus.getDefault().post(NewReplyEvent(isFirstReply, this@SecondaryCommentActivity.commentId, result))
                        }
                    }

                })
        }
    }

    /**
     * The debug logs in this class are gated by debugEnabled, which is fixed at false, so they
     * never print.
     */
    companion object {
        private val debugEnabled = false
        fun isDebugEnabled(): Boolean {
            return debugEnabled
        }
    }
}
