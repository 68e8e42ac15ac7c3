/*
 * Binds iv_picture for a NewsListAdapter.NewsListSmallImageVH on top of the shared row views,
 * which the base constructor binds first. unbind reverses the order: it clears the picture and its
 * target here, then lets the base unbind clear the text views.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class NewsListAdapter$NewsListSmallImageVH_ViewBinding extends NewsListAdapter$BaseNewsListVH_ViewBinding {
  private NewsListAdapter.NewsListSmallImageVH target;

  @UiThread
  public NewsListAdapter$NewsListSmallImageVH_ViewBinding(NewsListAdapter.NewsListSmallImageVH target,
      View source) {
    super(target, source);

    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsListAdapter.NewsListSmallImageVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;

    super.unbind();
  }
}
