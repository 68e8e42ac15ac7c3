/*
 * Connects ExchangeNumberDialogView's confirm field to the view with id confirm_btn and clears it
 * on unbind; the lookup throws if that view is missing or is not a TextView.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class ExchangeNumberDialogView_ViewBinding implements Unbinder {
  private ExchangeNumberDialogView target;

  @UiThread
  public ExchangeNumberDialogView_ViewBinding(ExchangeNumberDialogView target, View source) {
    this.target = target;

    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw.
    ExchangeNumberDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;
  }
}
