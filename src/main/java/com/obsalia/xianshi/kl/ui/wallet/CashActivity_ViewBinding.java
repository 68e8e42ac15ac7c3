/*
 * Assigns CashActivity's five view fields by id from the root view: the balance text, WeChat
 * button, amount grid, cash button and scroll view. unbind nulls them again. Every lookup is
 * required, so a layout missing any of these ids fails as soon as the binding is made, before the
 * activity uses the fields.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class CashActivity_ViewBinding implements Unbinder {
  private CashActivity target;

  @UiThread
  public CashActivity_ViewBinding(CashActivity target, View source) {
    this.target = target;

    target.mTotalAmountNum = Utils.findRequiredViewAsType(source, R.id.total_amount_num, "field 'mTotalAmountNum'", TextView.class);
    target.mAuthorWechat = Utils.findRequiredViewAsType(source, R.id.author_button, "field 'mAuthorWechat'", TextView.class);
    target.mAmountRecycler = Utils.findRequiredViewAsType(source, R.id.amount_recycler, "field 'mAmountRecycler'", RecyclerView.class);
    target.mCashButton = Utils.findRequiredViewAsType(source, R.id.cash_button, "field 'mCashButton'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashActivity target = this.target;
    // unbind can run only once: the target is dropped first, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalAmountNum = null;
    target.mAuthorWechat = null;
    target.mAmountRecycler = null;
    target.mCashButton = null;
    target.scrollView = null;
  }
}
