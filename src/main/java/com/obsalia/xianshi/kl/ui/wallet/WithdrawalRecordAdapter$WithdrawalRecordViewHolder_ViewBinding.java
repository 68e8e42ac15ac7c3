/*
 * Fills a WithdrawalRecordViewHolder's four text fields from the row view by id, and unbind nulls
 * them along with the stored target.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class WithdrawalRecordAdapter$WithdrawalRecordViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; set to null by the first unbind.
   */
  private WithdrawalRecordAdapter.WithdrawalRecordViewHolder target;

  @UiThread
  public WithdrawalRecordAdapter$WithdrawalRecordViewHolder_ViewBinding(
      WithdrawalRecordAdapter.WithdrawalRecordViewHolder target, View source) {
    this.target = target;

    // The lookups run in field order, and each throws if the id is absent or the view is not a
    // TextView.
    target.mWithdrawalToWechat = Utils.findRequiredViewAsType(source, R.id.withdrawal_to_wechat, "field 'mWithdrawalToWechat'", TextView.class);
    target.mWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.withdrawal_amount, "field 'mWithdrawalAmount'", TextView.class);
    target.mWithdrawalTime = Utils.findRequiredViewAsType(source, R.id.withdrawal_time, "field 'mWithdrawalTime'", TextView.class);
    target.mWithdrawalState = Utils.findRequiredViewAsType(source, R.id.withdrawal_state, "field 'mWithdrawalState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalRecordAdapter.WithdrawalRecordViewHolder target = this.target;
    // A repeated unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references into the row's view tree.
    target.mWithdrawalToWechat = null;
    target.mWithdrawalAmount = null;
    target.mWithdrawalTime = null;
    target.mWithdrawalState = null;
  }
}
