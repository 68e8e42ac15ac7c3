/*
 * Connects the views every news row shares to the fields of a NewsListAdapter.BaseNewsListVH. The
 * constructor looks each one up by id in the row view and assigns it, and unbind later sets them
 * back to null. The image-row bindings call this constructor first and this unbind last.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class NewsListAdapter$BaseNewsListVH_ViewBinding implements Unbinder {
  private NewsListAdapter.BaseNewsListVH target;

  @UiThread
  public NewsListAdapter$BaseNewsListVH_ViewBinding(NewsListAdapter.BaseNewsListVH target,
      View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another type, so every row
    // layout must contain all five ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTopNewsTag = Utils.findRequiredViewAsType(source, R.id.top_news_tag, "field 'mTopNewsTag'", TextView.class);
    target.mDelIv = Utils.findRequiredViewAsType(source, R.id.item_delete, "field 'mDelIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListAdapter.BaseNewsListVH target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mTvRead = null;
    target.mTopNewsTag = null;
    target.mDelIv = null;
  }
}
