/*
 * Assigns the success view's gold text, share button and close icon from the inflated layout by
 * id, and nulls all three on unbind.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class SignInSuccessView_ViewBinding implements Unbinder {
  private SignInSuccessView target;

  @UiThread
  public SignInSuccessView_ViewBinding(SignInSuccessView target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view found has another type.
    target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
    target.mBtnEarnMoreCoins = Utils.findRequiredViewAsType(source, R.id.btn_earn_more_coins, "field 'mBtnEarnMoreCoins'", Button.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInSuccessView target = this.target;
    // target is cleared before the fields, so unbinding twice throws here rather than clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoldNum = null;
    target.mBtnEarnMoreCoins = null;
    target.mIvClose = null;
  }
}
