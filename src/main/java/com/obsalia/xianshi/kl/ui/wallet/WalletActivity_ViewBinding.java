/*
 * Connects a WalletActivity's nine view fields to the views found by id under the given root, and
 * unbind releases them again.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null after unbind; that null is how a second unbind is detected.
   */
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and fields assigned
    // before a failing lookup stay set.
    target.walletRoot = Utils.findRequiredViewAsType(source, R.id.wallet_root, "field 'walletRoot'", ViewGroup.class);
    target.walletPager = Utils.findRequiredViewAsType(source, R.id.wallet_pager, "field 'walletPager'", ViewPager.class);
    target.walletSlidingTabs = Utils.findRequiredViewAsType(source, R.id.wallet_sliding_tabs, "field 'walletSlidingTabs'", TabLayout.class);
    target.currentCash = Utils.findRequiredViewAsType(source, R.id.current_cash, "field 'currentCash'", TextView.class);
    target.todayGold = Utils.findRequiredViewAsType(source, R.id.today_gold, "field 'todayGold'", TextView.class);
    target.cashSum = Utils.findRequiredViewAsType(source, R.id.cash_sum, "field 'cashSum'", TextView.class);
    target.rollLayout = Utils.findRequiredViewAsType(source, R.id.roll_layout, "field 'rollLayout'", ViewGroup.class);
    target.rollMessage = Utils.findRequiredViewAsType(source, R.id.roll_message, "field 'rollMessage'", TextView.class);
    // The lookups run in a different order from the field declarations, which has no effect
    // because each assignment is independent.
    target.withdrawal = Utils.findRequiredViewAsType(source, R.id.withdrawal, "field 'withdrawal'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any further unbind call throws.
    this.target = null;

    // Nulling every field drops the activity's references to the view tree.
    target.walletRoot = null;
    target.walletPager = null;
    target.walletSlidingTabs = null;
    target.currentCash = null;
    target.todayGold = null;
    target.cashSum = null;
    target.rollLayout = null;
    target.rollMessage = null;
    target.withdrawal = null;
  }
}
