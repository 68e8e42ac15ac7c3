/*
 * Fills the three view fields of a lapsed-list row holder from prentice_lapsed_item and clears
 * them in unbind. Each lookup throws if its id is missing or the view has another class.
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

public class PrenticeListAdapter$PrenticeLapsedViewHolder_ViewBinding implements Unbinder {
    private PrenticeListAdapter.PrenticeLapsedViewHolder target;

    @UiThread
    public PrenticeListAdapter$PrenticeLapsedViewHolder_ViewBinding(PrenticeListAdapter.PrenticeLapsedViewHolder target, View source) {
        this.target = target;

        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
        target.notLoginDaysNum = Utils.findRequiredViewAsType(source, R.id.not_login_days_num, "field 'notLoginDaysNum'", TextView.class);
        target.recallBtn = Utils.findRequiredViewAsType(source, R.id.recall_btn, "field 'recallBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrenticeListAdapter.PrenticeLapsedViewHolder target = this.target;
        // unbind works once; any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNum = null;
        target.notLoginDaysNum = null;
        target.recallBtn = null;
    }
}
