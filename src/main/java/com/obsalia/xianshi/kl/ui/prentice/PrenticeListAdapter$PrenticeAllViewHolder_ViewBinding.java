/*
 * Fills the five view fields of an all-list row holder from prentice_item_layout and clears them
 * in unbind. That layout must hold every id, because each lookup is required.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class PrenticeListAdapter$PrenticeAllViewHolder_ViewBinding implements Unbinder {
    private PrenticeListAdapter.PrenticeAllViewHolder target;

    @UiThread
    public PrenticeListAdapter$PrenticeAllViewHolder_ViewBinding(PrenticeListAdapter.PrenticeAllViewHolder target, View source) {
        this.target = target;

        // Despite its id, onBindViewHolder puts the nickname in this view.
        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
        target.goldEarning = Utils.findRequiredViewAsType(source, R.id.gold_earning, "field 'goldEarning'", TextView.class);
        target.cashEarning = Utils.findRequiredViewAsType(source, R.id.cash_earning, "field 'cashEarning'", TextView.class);
        target.thankBtn = Utils.findRequiredViewAsType(source, R.id.thank_btn, "field 'thankBtn'", Button.class);
        target.remindBtn = Utils.findRequiredViewAsType(source, R.id.remind_btn, "field 'remindBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrenticeListAdapter.PrenticeAllViewHolder target = this.target;
        // unbind works once; any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNum = null;
        target.goldEarning = null;
        target.cashEarning = null;
        target.thankBtn = null;
        target.remindBtn = null;
    }
}
