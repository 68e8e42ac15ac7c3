/*
 * Assigns the share view's two button fields from the inflated layout by id and nulls them on
 * unbind; unbinding twice throws.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class SignInAfterShareView_ViewBinding implements Unbinder {
  private SignInAfterShareView target;

  @UiThread
  public SignInAfterShareView_ViewBinding(SignInAfterShareView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if either button id is missing or does not refer to a Button.
    target.mBtnWechat = Utils.findRequiredViewAsType(source, R.id.btn_wechat, "field 'mBtnWechat'", Button.class);
    target.mBtnWechatMoments = Utils.findRequiredViewAsType(source, R.id.btn_wechat_moments, "field 'mBtnWechatMoments'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInAfterShareView target = this.target;
    // target is cleared before the fields, so any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnWechat = null;
    target.mBtnWechatMoments = null;
  }
}
