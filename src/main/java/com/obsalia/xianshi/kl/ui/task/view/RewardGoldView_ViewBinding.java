/*
 * Wires RewardGoldView's three annotated fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class RewardGoldView_ViewBinding implements Unbinder {
  private RewardGoldView target;

  @UiThread
  public RewardGoldView_ViewBinding(RewardGoldView target, View source) {
    this.target = target;

    target.rewardIcon = Utils.findRequiredViewAsType(source, R.id.reward_icon, "field 'rewardIcon'", ImageView.class);
    target.rewardTitle = Utils.findRequiredViewAsType(source, R.id.reward_title, "field 'rewardTitle'", TextView.class);
    target.rewardDes = Utils.findRequiredViewAsType(source, R.id.reward_des, "field 'rewardDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardGoldView target = this.target;
    // The target reference is nulled first, so a second unbind call hits this check and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardIcon = null;
    target.rewardTitle = null;
    target.rewardDes = null;
  }
}
