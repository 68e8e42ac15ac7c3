/*
 * Adds the picture view to the shared row bindings for a NewsListAdapter.NewsListBigImageVH. The
 * base constructor fills the text views before iv_picture is looked up. unbind clears the picture
 * and its own target, then hands the rest to the base unbind.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class NewsListAdapter$NewsListBigImageVH_ViewBinding extends NewsListAdapter$BaseNewsListVH_ViewBinding {
  private NewsListAdapter.NewsListBigImageVH target;

  @UiThread
  public NewsListAdapter$NewsListBigImageVH_ViewBinding(NewsListAdapter.NewsListBigImageVH target,
      View source) {
    super(target, source);

    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsListAdapter.NewsListBigImageVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;

    super.unbind();
  }
}
