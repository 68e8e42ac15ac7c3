/*
 * Binds TimeSlotStyleTwoView's text and button fields to views found by id in a source view, and
 * clears them again. unbind may be called once; a second call throws.
 */
package com.obsalia.xianshi.kl.ui.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class TimeSlotStyleTwoView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private TimeSlotStyleTwoView target;

  @UiThread
  public TimeSlotStyleTwoView_ViewBinding(TimeSlotStyleTwoView target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or the view is not of the expected
    // type.
    target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
    target.mBtnEnterTask = Utils.findRequiredViewAsType(source, R.id.btn_enter_task, "field 'mBtnEnterTask'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSlotStyleTwoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoldNum = null;
    target.mBtnEnterTask = null;
  }
}
