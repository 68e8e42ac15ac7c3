/*
 * Fills AccountHasBindView's ButterKnife fields from a view tree and clears them again on unbind.
 * The constructor looks up each required view by id and type and fails with an exception naming
 * the field if a view is absent or of the wrong type. unbind nulls the fields and may run only
 * once.
 */
package com.obsalia.xianshi.kl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class AccountHasBindView_ViewBinding implements Unbinder {

    private AccountHasBindView target;

    @UiThread
    public AccountHasBindView_ViewBinding(AccountHasBindView target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.phone_has_bind, "field 'mTitle'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirm'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountHasBindView target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mConfirm = null;
    }
}
