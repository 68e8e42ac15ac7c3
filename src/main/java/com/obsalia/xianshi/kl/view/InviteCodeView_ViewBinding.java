/*
 * ButterKnife binding for InviteCodeView: the constructor looks up qr_code as an ImageView and
 * stores it in mQrCode, and unbind clears it.
 */
package com.obsalia.xianshi.kl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class InviteCodeView_ViewBinding implements Unbinder {

    private InviteCodeView target;

    @UiThread
    public InviteCodeView_ViewBinding(InviteCodeView target, View source) {
        this.target = target;

        target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InviteCodeView target = this.target;
        // Unbinding twice throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQrCode = null;
    }
}
