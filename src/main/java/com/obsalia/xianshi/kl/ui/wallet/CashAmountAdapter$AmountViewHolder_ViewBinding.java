/*
 * Wires an AmountViewHolder's image and text fields to the views with matching ids in the row, and
 * unbind later clears them.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class CashAmountAdapter$AmountViewHolder_ViewBinding implements Unbinder {
  private CashAmountAdapter.AmountViewHolder target;

  @UiThread
  public CashAmountAdapter$AmountViewHolder_ViewBinding(
      CashAmountAdapter.AmountViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mAmountItemImage = Utils.findRequiredViewAsType(source, R.id.amount_item_image, "field 'mAmountItemImage'", ImageView.class);
    target.mAmountItem = Utils.findRequiredViewAsType(source, R.id.amount_item, "field 'mAmountItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashAmountAdapter.AmountViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountItemImage = null;
    target.mAmountItem = null;
  }
}
