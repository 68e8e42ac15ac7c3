/*
 * Binds the update banner's TextView and the loading ImageView from the inflated layout onto
 * NewsFragment's fields; findRequiredViewAsType checks that each view exists and has the expected
 * type.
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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.mTvUpdateDataNum = Utils.findRequiredViewAsType(source, R.id.tv_update_data_num, "field 'mTvUpdateDataNum'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.new_loading_iv, "field 'mLoadingIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // Only the first call to unbind works, and a second call throws because the target has been
    // cleared. Nulling the fragment's fields stops it from holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpdateDataNum = null;
    target.mLoadingIv = null;
  }
}
