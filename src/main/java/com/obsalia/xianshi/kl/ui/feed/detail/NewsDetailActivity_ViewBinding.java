/*
 * Binds NewsDetailActivity's view fields to views in its layout and clears them again on unbind.
 * The constructor looks up each view by id under the given root with Butter Knife's
 * findRequiredViewAsType. That call throws if a view is missing or has the wrong type, and the
 * quoted field name is used in its error message. unbind nulls every bound field so the activity
 * no longer holds its views.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.view.ConnectErrorView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  /**
   * source is the root view that contains all the ids below; this must run on the UI thread, after
   * the layout has been inflated.
   */
  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    // The comment entry on this screen is a TextView that only looks like an input.
    target.mCommentFakeButton = Utils.findRequiredViewAsType(source, R.id.fake_comment_edit, "field 'mCommentFakeButton'", TextView.class);
    target.mCommentLinearLayout = Utils.findRequiredViewAsType(source, R.id.comment_ll, "field 'mCommentLinearLayout'", FrameLayout.class);
    target.mLikeLinearLayout = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'mLikeLinearLayout'", FrameLayout.class);
    target.mShareLinearLayout = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'mShareLinearLayout'", FrameLayout.class);
    // The comment list uses XRecyclerView rather than the plain RecyclerView, so the field must be
    // declared with that type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ConnectErrorView.class);
    target.mCommentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'mCommentIcon'", ImageView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", ImageView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'mLikeCount'", TextView.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'mShareIcon'", ImageView.class);
    target.mCommentCountBg = Utils.findRequiredViewAsType(source, R.id.comment_count_bg, "field 'mCommentCountBg'", FrameLayout.class);
    target.mLikeCountBg = Utils.findRequiredViewAsType(source, R.id.like_count_bg, "field 'mLikeCountBg'", FrameLayout.class);
  }

  /**
   * Can run only once: the target reference is cleared before the fields are nulled, and a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentFakeButton = null;
    target.mCommentLinearLayout = null;
    target.mLikeLinearLayout = null;
    target.mShareLinearLayout = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mCommentIcon = null;
    target.mCommentCount = null;
    target.mLikeIcon = null;
    target.mLikeCount = null;
    target.mShareIcon = null;
    target.mCommentCountBg = null;
    target.mLikeCountBg = null;
  }
}
