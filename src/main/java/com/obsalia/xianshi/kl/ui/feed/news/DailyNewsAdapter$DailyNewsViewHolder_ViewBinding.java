/*
 * Fills the thirteen view fields of a DailyNewsAdapter.DailyNewsViewHolder from one inflated news
 * row and sets them all back to null on unbind. Each lookup must find a view of the declared type,
 * or binding fails with an error naming the field. The row layout therefore has to contain every
 * one of these ids.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class DailyNewsAdapter$DailyNewsViewHolder_ViewBinding implements Unbinder {
    private DailyNewsAdapter.DailyNewsViewHolder mTarget;

    @UiThread
    public DailyNewsAdapter$DailyNewsViewHolder_ViewBinding(DailyNewsAdapter.DailyNewsViewHolder target, View source) {
        this.mTarget = target;

        target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.daily_news_time, "field 'mNewsTime'", TextView.class);
        // The talking image sits in the same row as the time text, because the adapter shows one
        // and hides the other depending on the highlight.
        target.mTalkingImage = Utils.findRequiredViewAsType(source, R.id.talking_image, "field 'mTalkingImage'", ImageView.class);
        target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.daily_news_title, "field 'mNewsTitle'", TextView.class);
        target.mNewImg = Utils.findRequiredViewAsType(source, R.id.daily_news_img, "field 'mNewImg'", ImageView.class);
        target.mNewContent = Utils.findRequiredViewAsType(source, R.id.daily_news_content, "field 'mNewContent'", TextView.class);
        target.mNewsOpen = Utils.findRequiredViewAsType(source, R.id.daily_open, "field 'mNewsOpen'", TextView.class);
        target.mNewsComment = Utils.findRequiredViewAsType(source, R.id.daily_comment, "field 'mNewsComment'", FrameLayout.class);
        target.mNewsCommentCount = Utils.findRequiredViewAsType(source, R.id.daily_comment_count, "field 'mNewsCommentCount'", TextView.class);
        // mNewsCommentCountBg is the container whose background changes with the comment count,
        // while mNewsCommentCount holds the count text.
        target.mNewsCommentCountBg = Utils.findRequiredViewAsType(source, R.id.daily_comment_bg, "field 'mNewsCommentCountBg'", FrameLayout.class);
        target.mNewsShare = Utils.findRequiredViewAsType(source, R.id.daily_share, "field 'mNewsShare'", FrameLayout.class);
        target.mLookFullText = Utils.findRequiredViewAsType(source, R.id.daily_news_look_full, "field 'mLookFullText'", TextView.class);
        target.mNewsContentWrap = Utils.findRequiredViewAsType(source, R.id.daily_news_content_wrap, "field 'mNewsContentWrap'", LinearLayout.class);
        // mLine is looked up as a plain View with no cast, matching its View-typed field.
        target.mLine = Utils.findRequiredView(source, R.id.news_line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyNewsAdapter.DailyNewsViewHolder target = this.mTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means a repeated unbind throws at the check above
        // instead of nulling an already cleared holder.
        this.mTarget = null;

        target.mNewsTime = null;
        target.mTalkingImage = null;
        target.mNewsTitle = null;
        target.mNewImg = null;
        target.mNewContent = null;
        target.mNewsOpen = null;
        target.mNewsComment = null;
        target.mNewsCommentCount = null;
        target.mNewsCommentCountBg = null;
        target.mNewsShare = null;
        target.mLookFullText = null;
        target.mNewsContentWrap = null;
        target.mLine = null;
    }
}
