/*
 * Binds one comment row of a RecyclerView: text, author name and circular avatar, like count and
 * state, elapsed time, and an inline block of replies. Child views are looked up once in the
 * constructor, and bind overwrites each of them so a recycled row shows only the new comment.
 * Reply taps and taps on the reply area go to the CommentActionListener given at construction.
 * setItemClickListener sends row, content and like taps to one ItemClickListener, and
 * setDividerMode adjusts the bottom divider for each position.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.UserInfo;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.ui.feed.adapter.CommentAdapter.CommentActionListener;
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.ListUtils;
import com.obsalia.xianshi.kl.widget.ReplyCommentView;

import java.util.ArrayList;

public class CommentViewHolder extends BaseViewHolder<CommentEntity> {
    /**
     * Last entity passed to bind; null before the first bind.
     */
    private CommentEntity comment;
    private TextView contentView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView likeView;
    private TextView timeView;
    private View bottomLine;
    private ReplyCommentView replyView;
    private LinearLayout replyArea;
    private CommentActionListener actionListener;

    public CommentViewHolder(View itemView, final CommentActionListener listener) {
        super(itemView);
        this.actionListener = listener;
        this.contentView = (TextView) itemView.findViewById(R.id.tv_content);
        this.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        this.likeView = (TextView) itemView.findViewById(R.id.tv_like_count);
        this.timeView = (TextView) itemView.findViewById(R.id.tv_time);

        this.replyView = (ReplyCommentView) itemView.findViewById(R.id.reply_view);
        this.replyArea = (LinearLayout) itemView.findViewById(R.id.reply_area);

        this.bottomLine = itemView.findViewById(R.id.bottom_line);
    }


    @Override
    public void bind(@NonNull CommentEntity t) {
        this.comment = t;
        contentView.setText(t.content);
        UserInfo user = t.user;
        // Without a user the name is cleared, so a recycled row does not keep the previous name.
        nameView.setText(user == null ? null : user.getNickname());
        likeView.setText(t.getLikeNumStr());
        // The selected state mirrors whether the user liked the comment, which the selector
        // drawable set below can show.
        likeView.setSelected(t.isLike());
        likeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_like_comment, 0);
        // time is converted from seconds to milliseconds. The long literal keeps the product in
        // long arithmetic: a time of 3,000,000 seconds already gives 3,000,000,000 ms, past the
        // int limit.
        timeView.setText(DateUtils.getElapsedTime(t.time * 1000L));
        //加载头像
        GlideApp.with(avatarView.getContext())
                .load(user == null ? null : user.getHeadImg())
                .placeholder(R.drawable.profile_header_placeholder)
                .error(R.drawable.profile_header_placeholder)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(avatarView);

        //显示回复
        ArrayList<SecondaryComment> secondaryCommentList = comment.getSecondaryCommentList();
        // Replies are shown only for a non-empty list. The comment id names the parent both for
        // the view and for setReplies, which also gets the full count.
        if (ListUtils.isNotEmpty(secondaryCommentList)) {
            replyView.setVisibility(View.VISIBLE);
            replyView.setCallback(actionListener);
            replyView.setFirstLevelId(comment.id);
            replyView.setReplies(comment.id, secondaryCommentList, secondaryCommentList.size());
            // Tapping the reply area reports the parent comment, not a single reply.
            replyArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCommentClick(comment);
                    }
                }
            });

        } else {
            // Clearing the child views and hiding the block keeps the replies of a previously
            // bound comment out of this recycled row.
            replyView.removeAllViews();
            replyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setItemClickListener(final ItemClickListener listener) {
        super.setItemClickListener(listener);
        // Once the content and like views have their own listeners they take their own taps, so
        // they forward to the same listener with themselves as the view. The receiver can compare
        // that view with getContentView or getLikeView to tell them apart.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(CommentViewHolder.this, v);
            }
        };
        contentView.setOnClickListener(clickListener);
        likeView.setOnClickListener(clickListener);
    }

    public CommentEntity getComment() {
        return comment;
    }

    public TextView getLikeView() {
        return likeView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public enum DividerMode {
        /**
         * margin left 15dp
         */
        RESET,
        /**
         * gone bottom line
         */
        GONE,
        /**
         * visible and set margin left 0
         */
        MATCH_PARENT
    }


    public void setDividerMode(DividerMode dividerMode) {
        // Null leaves the divider unchanged.
        if (dividerMode == null) return;
        switch (dividerMode) {
            case RESET:
                bottomLine.setVisibility(View.VISIBLE);

                // Casts the divider's layout params to margin params; the new margin takes effect
                // when they are set back.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
                // DensityUtil converts the 15dp margin to pixels.
                params.leftMargin = DensityUtil.dpToPxDefault(15.0F);
                bottomLine.setLayoutParams(params);

                break;
            case GONE:
                bottomLine.setVisibility(View.GONE);
                break;
            case MATCH_PARENT:
                bottomLine.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
                params2.leftMargin = 0;
                bottomLine.setLayoutParams(params2);
                break;
        }
    }
}
