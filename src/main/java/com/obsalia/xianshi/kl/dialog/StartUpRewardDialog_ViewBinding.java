/*
 * Binds StartUpRewardDialog's annotated view fields: the constructor looks up each view by id in
 * the source view and assigns it to the dialog, and unbind nulls the same fields again.
 */
package com.obsalia.xianshi.kl.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class StartUpRewardDialog_ViewBinding implements Unbinder {
  private StartUpRewardDialog target;

  @UiThread
  public StartUpRewardDialog_ViewBinding(StartUpRewardDialog target, View source) {
    this.target = target;

    target.mGodSum = Utils.findRequiredViewAsType(source, R.id.god_sum, "field 'mGodSum'", TextView.class);
    target.mAccept = Utils.findRequiredViewAsType(source, R.id.startup_accept, "field 'mAccept'", TextView.class);
    target.mGetGoldNum = Utils.findRequiredViewAsType(source, R.id.get_gold_num, "field 'mGetGoldNum'", TextView.class);
    target.mLookUpMoney = Utils.findRequiredViewAsType(source, R.id.lookup_money, "field 'mLookUpMoney'", TextView.class);
    target.mAcceptLayout = Utils.findRequiredViewAsType(source, R.id.accept_dialog, "field 'mAcceptLayout'", LinearLayout.class);
    target.mCongratulateLinear = Utils.findRequiredViewAsType(source, R.id.congratulate_dialog, "field 'mCongratulateLinear'", LinearLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mClose'", ImageView.class);
    target.mStartUpCountDown = Utils.findRequiredViewAsType(source, R.id.startup_count_down, "field 'mStartUpCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartUpRewardDialog target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.mGodSum = null;
    target.mAccept = null;
    target.mGetGoldNum = null;
    target.mLookUpMoney = null;
    target.mAcceptLayout = null;
    target.mCongratulateLinear = null;
    target.mClose = null;
    target.mStartUpCountDown = null;
  }
}
