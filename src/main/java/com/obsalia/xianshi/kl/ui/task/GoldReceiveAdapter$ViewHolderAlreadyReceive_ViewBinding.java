/*
 * Fills the two TextViews of GoldReceiveAdapter's already-received row holder. ButterKnife.bind in
 * that holder's constructor finds this class by the holder's binary name plus _ViewBinding. unbind
 * hands the fields back once.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class GoldReceiveAdapter$ViewHolderAlreadyReceive_ViewBinding implements Unbinder {
    private GoldReceiveAdapter.ViewHolderAlreadyReceive target;

    @UiThread
    public GoldReceiveAdapter$ViewHolderAlreadyReceive_ViewBinding(GoldReceiveAdapter.ViewHolderAlreadyReceive target, View source) {
        this.target = target;

        // Throws an IllegalStateException naming this field if the row layout lacks the id, and
        // casts the found view to TextView.
        target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
        target.mTvDayNum = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'mTvDayNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldReceiveAdapter.ViewHolderAlreadyReceive target = this.target;
        // target is cleared before the fields, so a second unbind throws here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGoldNum = null;
        target.mTvDayNum = null;
    }
}
