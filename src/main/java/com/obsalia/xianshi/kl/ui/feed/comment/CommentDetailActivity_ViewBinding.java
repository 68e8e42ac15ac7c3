/*
 * Copies five views, found by id in a source view, into the fields of a CommentDetailActivity, and
 * clears those fields again when unbind runs.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;

public final class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is held until unbind so the same fields can be nulled, and null afterwards marks the
   * binding as cleared.
   */
  private CommentDetailActivity target;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given class, and the
    // quoted field name appears in that failure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.fake_comment_edit, "field 'commentTv'", TextView.class);
    target.likeIconIv = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIconIv'", ImageView.class);
    target.likeCountBg = Utils.findRequiredViewAsType(source, R.id.like_count_bg, "field 'likeCountBg'", FrameLayout.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.commentTv = null;
    target.likeIconIv = null;
    target.likeCountBg = null;
    target.likeCountTv = null;
  }
}
