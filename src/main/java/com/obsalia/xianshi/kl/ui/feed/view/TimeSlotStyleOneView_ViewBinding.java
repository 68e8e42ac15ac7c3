/*
 * Binds TimeSlotStyleOneView's four view fields to views found by id inside a source view, and
 * clears them again. The constructor needs the layout already inflated into source. unbind works
 * once, and a second call throws.
 */
package com.obsalia.xianshi.kl.ui.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class TimeSlotStyleOneView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TimeSlotStyleOneView target;

  @UiThread
  public TimeSlotStyleOneView_ViewBinding(TimeSlotStyleOneView target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // found is not of the given type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
    target.mBtnShareFriends = Utils.findRequiredViewAsType(source, R.id.btn_share_friends, "field 'mBtnShareFriends'", Button.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSlotStyleOneView target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvGoldNum = null;
    target.mBtnShareFriends = null;
    target.mIvClose = null;
  }
}
