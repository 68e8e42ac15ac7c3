/*
 * Fills the eight view fields of a CommentDetailAdapter.BaseVH from its row view and sets them
 * back to null on unbind. BaseVH binds itself in its constructor and both row holders extend it,
 * so each row layout the adapter inflates must contain all eight ids.
 */
package com.obsalia.xianshi.kl.ui.feed.comment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class CommentDetailAdapter$BaseVH_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null so that a second call can be detected
   * and rejected.
   */
  private CommentDetailAdapter.BaseVH target;

  @UiThread
  public CommentDetailAdapter$BaseVH_ViewBinding(CommentDetailAdapter.BaseVH target, View source) {
    this.target = target;

    // Lookups run in field order, and the first absent or mistyped view stops construction with an
    // error naming that field.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNicknameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mLlPraiseClick = Utils.findRequiredViewAsType(source, R.id.ll_praise_click, "field 'mLlPraiseClick'", LinearLayout.class);
    target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mLikeCountTv'", TextView.class);
    target.mIvPraiseIcon = Utils.findRequiredViewAsType(source, R.id.iv_praise_icon, "field 'mIvPraiseIcon'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mMoreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'mMoreIv'", ImageView.class);
  }

  /**
   * This method is not final and is marked CallSuper, so a binding for a subclass can extend
   * unbind as long as it still calls this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    CommentDetailAdapter.BaseVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNicknameTv = null;
    target.mTimeTv = null;
    target.mLlPraiseClick = null;
    target.mLikeCountTv = null;
    target.mIvPraiseIcon = null;
    target.mContentTv = null;
    target.mMoreIv = null;
  }
}
