/*
 * Looks up the can-receive row's gold label, day label and clickable container for the
 * GoldReceiveAdapter holder that ButterKnife.bind passes in, storing them straight into its
 * fields. unbind nulls them once so the holder no longer points at the row views.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class GoldReceiveAdapter$ViewHolderCanReceive_ViewBinding implements Unbinder {
    private GoldReceiveAdapter.ViewHolderCanReceive target;

    @UiThread
    public GoldReceiveAdapter$ViewHolderCanReceive_ViewBinding(GoldReceiveAdapter.ViewHolderCanReceive target, View source) {
        this.target = target;

        target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
        target.mTvDayNum = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'mTvDayNum'", TextView.class);
        // The container is the view onBindViewHolder attaches the receive click to. The lookup
        // fails if the id is missing or the view is not a RelativeLayout.
        target.mItemCanReceive = Utils.findRequiredViewAsType(source, R.id.item_can_receive, "field 'mItemCanReceive'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldReceiveAdapter.ViewHolderCanReceive target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGoldNum = null;
        target.mTvDayNum = null;
        target.mItemCanReceive = null;
    }
}
