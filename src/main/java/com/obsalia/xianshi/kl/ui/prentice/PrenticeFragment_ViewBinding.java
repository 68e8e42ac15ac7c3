/*
 * Fills PrenticeFragment's list, empty text and list layout fields and clears them in unbind. Both
 * tab layouts must contain all three ids, because every lookup is required.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class PrenticeFragment_ViewBinding implements Unbinder {
    private PrenticeFragment target;

    @UiThread
    public PrenticeFragment_ViewBinding(PrenticeFragment target, View source) {
        this.target = target;

        // Throws if the id is missing under source or the view has another class.
        target.prenticeRecyclerView = Utils.findRequiredViewAsType(source, R.id.prentice_list, "field 'prenticeRecyclerView'", RecyclerView.class);
        target.prenticeEmptyTv = Utils.findRequiredViewAsType(source, R.id.prentice_empty, "field 'prenticeEmptyTv'", TextView.class);
        target.prenticeListLayout = Utils.findRequiredViewAsType(source, R.id.prentice_list_layout, "field 'prenticeListLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrenticeFragment target = this.target;
        // target is cleared before the fields, so any later unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prenticeRecyclerView = null;
        target.prenticeEmptyTv = null;
        target.prenticeListLayout = null;
    }
}
