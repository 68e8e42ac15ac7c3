/*
 * Assigns the bill row holder's desc, coin and date text views by id from the row view, and unbind
 * nulls them again. Each lookup is required, so a row layout that lacks one of these ids fails at
 * binding.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class BillListAdapter$BillViewHolder_ViewBinding implements Unbinder {
  private BillListAdapter.BillViewHolder target;

  @UiThread
  public BillListAdapter$BillViewHolder_ViewBinding(BillListAdapter.BillViewHolder target,
      View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.coin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'coin'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillListAdapter.BillViewHolder target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.coin = null;
    target.date = null;
  }
}
