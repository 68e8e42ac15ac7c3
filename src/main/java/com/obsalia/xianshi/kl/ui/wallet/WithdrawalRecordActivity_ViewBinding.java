/*
 * Connects the activity's record list and statement text fields to their views by id, and unbind
 * sets both back to null.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class WithdrawalRecordActivity_ViewBinding implements Unbinder {
  private WithdrawalRecordActivity target;

  @UiThread
  public WithdrawalRecordActivity_ViewBinding(WithdrawalRecordActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view type does not match.
    target.mWithdrawalRecycle = Utils.findRequiredViewAsType(source, R.id.withdrawal_recycle, "field 'mWithdrawalRecycle'", RecyclerView.class);
    target.mWithdrawalStatement = Utils.findRequiredViewAsType(source, R.id.withdrawal_statement, "field 'mWithdrawalStatement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalRecordActivity target = this.target;
    // A repeated unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWithdrawalRecycle = null;
    target.mWithdrawalStatement = null;
  }
}
