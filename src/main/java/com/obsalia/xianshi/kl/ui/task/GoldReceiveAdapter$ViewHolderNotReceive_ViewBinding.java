/*
 * Binds the gold and day TextViews of the not-receivable row holder in GoldReceiveAdapter, which
 * reaches this class through ButterKnife.bind in its constructor. unbind nulls both fields and can
 * succeed only once.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class GoldReceiveAdapter$ViewHolderNotReceive_ViewBinding implements Unbinder {
    private GoldReceiveAdapter.ViewHolderNotReceive target;

    @UiThread
    public GoldReceiveAdapter$ViewHolderNotReceive_ViewBinding(GoldReceiveAdapter.ViewHolderNotReceive target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field name in its message when the layout has
        // no such id.
        target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
        target.mTvDayNum = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'mTvDayNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldReceiveAdapter.ViewHolderNotReceive target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGoldNum = null;
        target.mTvDayNum = null;
    }
}
