/*
 * Shows a main comment and its replies in one RecyclerView list, picking each row's layout from
 * the CommentItem type: type 1 gets FirstCommentVH for a CommentEntity and type 2 gets
 * SecondCommentVH for a SecondaryComment. Binding runs through BaseVH.bind, which checks the
 * data's class and calls the matching subclass override. Taps on the like count or the content go
 * to the CommentActionListener along with the row position. likeComment, unlikeComment and
 * insertReply change commentList in place and then notify the adapter so the affected rows redraw.
 */
package com.obsalia.xianshi.kl.ui.feed.comment.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.request.RequestOptions
import com.obsalia.xianshi.kl.R
import com.obsalia.xianshi.kl.entity.CommentEntity
import com.obsalia.xianshi.kl.glide.GlideApp
import com.obsalia.xianshi.kl.ui.feed.comment.CommentItem
import com.obsalia.xianshi.kl.ui.feed.comment.SecondCommentItem
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment
import com.obsalia.xianshi.kl.util.DateUtils

/**
 * Description:第二级评论列表适配器，一级评论显示与第二级一致，同时可以点赞和评论
 */
class SecondaryCommentAdapter(val context: Context, private val parentCommentId: Int,
                              private var commentList: ArrayList<CommentItem<*>>,
                              val callback: CommentActionListener)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    companion object {
        /**
         * Switches the Log.d calls in init and in both bind overrides; while it is false they
         * never log.
         */
        val DEBUG = false
    }

    init {
        if (DEBUG)
            Log.d("Comment", "---SecondaryCommentAdapter---parentCommentId:$parentCommentId")

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types 1 and 2 produce BaseVH subclasses, so the cast holds for those types.
        bindItemViewHolder(holder as BaseVH, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }


    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        // viewType is the value getItemViewType returned, which is the CommentItem's type.
        val vh: BaseVH = when(viewType){
            1 ->{
                FirstCommentVH(LayoutInflater.from(context).inflate(R.layout.first_comment_item, parent, false))
            }
            2 ->{
                SecondCommentVH(LayoutInflater.from(context).inflate(R.layout.second_comment_item, parent, false))
            }
            else ->{
                super.createViewHolder(parent, viewType) as BaseVH
            }
        }
        return vh
    }

    override fun getItemCount(): Int {
        return commentList.size
    }

    fun bindItemViewHolder(holder: BaseVH, position: Int) {
        holder.bind(commentList[position], position)
    }


    override fun getItemViewType(position: Int): Int {
        return commentList[position].type
    }

    /**
     * offset is added only to the notified position and not to the list index. For example,
     * position 2 with offset 1 changes commentList[2] and refreshes adapter row 3.
     */
    fun unlikeComment(position: Int, offset: Int) {
        val data = commentList.get(position).data
        if(data is CommentEntity){
            data.like = 0
            data.likeNum--
        }
        else if(data is SecondaryComment){
            data.like = 0
            // For a reply, a count that drops to zero or below is shown as 赞 by getLikeNumStr.
            data.likeNum--
        }
        notifyItemChanged(position + offset)
    }

    /**
     * Works like unlikeComment in reverse: like becomes 1, which isLike reads as liked, and the
     * count goes up by one.
     */
    fun likeComment(position: Int, offset: Int) {
        val data = commentList.get(position).data
        if(data is CommentEntity) {
            data.like = 1
            data.likeNum++
        }else if(data is SecondaryComment) {
            data.like = 1
            data.likeNum++
        }
        notifyItemChanged(position + offset)
    }

    /**
     * 给自己的回复刷新回复列表
     */
    fun insertReply(secondComment: SecondCommentItem, position: Int) {
        commentList?.let {
            // Index 1 puts the new reply directly under the row at index 0, so it shows first, in
            // line with the newest-first order of SecondaryComment.
            commentList.add(1, secondComment)//在头上增加一个新增回复内容
            notifyItemInserted(position + 1)//添加列表项，这里加的是一级评论的位置
            // The rows after the insertion are rebound because each click listener captured its
            // position at bind time. With position 0, the new row is 1 and the next size - 1 rows
            // get fresh positions.
            notifyItemRangeChanged(position + 1, commentList.size - 1)//刷新列表从一级评论位置处
        }
    }



    /**
     * Base holder for the five views that both layouts share. A subclass overrides only the bind
     * method for its own data type, so a holder given the other type leaves its views unchanged.
     */
    open inner class BaseVH(itemView: View): RecyclerView.ViewHolder(itemView){
        @BindView(R.id.iv_avatar)
        lateinit var mAvatarIv: ImageView

        @BindView(R.id.tv_name)
        lateinit var mNicknameTv: TextView

        @BindView(R.id.tv_time)
        lateinit var mTimeTv: TextView

        @BindView(R.id.tv_like_count)
        lateinit var mLikeCountTv: TextView

        @BindView(R.id.tv_content)
        lateinit var mContentTv: TextView

        init {
            // Both layouts must contain all five ids, since ButterKnife binds every one of them
            // for each subclass.
            ButterKnife.bind(this, itemView)
        }

        fun bind(comment: CommentItem<*>, position: Int){
            val data = comment.data
            // Data of any other class matches no branch and binds nothing, so a recycled holder
            // keeps its old contents.
            when(data){
                is CommentEntity ->{
                    bindComment(data, position)
                }
                is SecondaryComment -> {
                    bindReply(data, position)
                }
            }
        }

        open fun bindComment(data: CommentEntity, position: Int){

        }

        open fun bindReply(data: SecondaryComment, position: Int){

        }

        fun loadAvatar(headImg: String) {
            // A failed load falls back to the placeholder image, and the result is cropped to a
            // circle.
            GlideApp.with(context)
                    .load(headImg)
                    .placeholder(R.drawable.profile_header_placeholder)
                    .error(R.drawable.profile_header_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mAvatarIv)
        }
    }

    /**
     * 点评的子评论列表的点评数据显示 一级展示点评 前端以回复形式展示
     */
    inner class FirstCommentVH(itemView: View): BaseVH(itemView){
        override fun bindComment(data: CommentEntity, position: Int) {
            super.bindComment(data, position)
            if(DEBUG)
                Log.d("Comment", "---bindFirstVH---$position---$data")
            mContentTv.text = data.content
            mNicknameTv.text = data.user?.nickname ?: "***"
            mLikeCountTv.text = data.getLikeNumStr()
            mLikeCountTv.isSelected = data.isLike()
            // time is multiplied by 1000L to get milliseconds as a Long, so 90 becomes 90000 and
            // large values do not overflow Int.
            mTimeTv.text = DateUtils.getElapsedTime(data.time * 1000L)
            loadAvatar(data.user?.headImg ?: "")
            // A like-count tap on the main comment goes to onCommentClick, not onLikeClick.
            mLikeCountTv.setOnClickListener {
                callback.onCommentClick(data, position)
            }
        }
    }

    /**
     * 展示回复评论数据，根据评论id判断是回复主评还是子评
     */
    inner class SecondCommentVH(itemView: View): BaseVH(itemView){

        override fun bindReply(data: SecondaryComment, position: Int) {
            super.bindReply(data, position)
            if(DEBUG)
                Log.d("Comment", "---bindSecondVH---$position---$data")
            // Any other parent id means a reply to a reply, shown as the replier's name, a grey
            // 回复, then the replied user's name and the content.
            if(data.parentCommentId == parentCommentId){//及回复主评论
                mContentTv.text = data.content
            }else{//子主评论
                // Nicknames and content are HTML-escaped, so only the grey 回复 tag is markup; a
                // null user shows as the text null.
                mContentTv.text = Html.fromHtml(TextUtils.htmlEncode("${data.user?.nickname}") + "<font color='#999999'>回复</font>" +
                        TextUtils.htmlEncode("${data.repliedUser?.nickname}:${data.content}"))
            }
            mNicknameTv.text = data.user?.nickname ?: "***"
            mLikeCountTv.text = data.getLikeNumStr()
            mLikeCountTv.isSelected = data.isLike()
            mTimeTv.text = DateUtils.getElapsedTime(data.time * 1000L)
            loadAvatar(data.user?.headImg ?: "")
            mLikeCountTv.setOnClickListener {
                callback.onLikeClick(data, position)
            }
            // Content taps and like taps go to separate callbacks, and both pass the position
            // captured when the row was bound.
            mContentTv.setOnClickListener {
                callback.onReplyClick(data, position)
            }
        }
    }
}
