/*
 * Fills BillFragment's three view fields from a root view by id and clears them again on unbind.
 * Each lookup is required, so the constructor fails if any of these ids is missing from source.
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

public class BillFragment_ViewBinding implements Unbinder {
  private BillFragment target;

  @UiThread
  public BillFragment_ViewBinding(BillFragment target, View source) {
    this.target = target;

    target.mBillRecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'mBillRecyclerView'", RecyclerView.class);
    target.mBillEmptyLayout = Utils.findRequiredView(source, R.id.bill_empty_layout, "field 'mBillEmptyLayout'");
    target.mBillEmpty = Utils.findRequiredViewAsType(source, R.id.bill_empty, "field 'mBillEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillFragment target = this.target;
    // unbind works only once: it drops the target and nulls the fields, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBillRecyclerView = null;
    target.mBillEmptyLayout = null;
    target.mBillEmpty = null;
  }
}
