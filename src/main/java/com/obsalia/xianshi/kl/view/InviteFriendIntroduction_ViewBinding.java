/*
 * ButterKnife binding for InviteFriendIntroduction: the constructor finds the done view as a
 * TextView and stores it in mDone, and unbind nulls it and rejects a second call.
 */
package com.obsalia.xianshi.kl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class InviteFriendIntroduction_ViewBinding implements Unbinder {

    private InviteFriendIntroduction target;

    @UiThread
    public InviteFriendIntroduction_ViewBinding(InviteFriendIntroduction target, View source) {
        this.target = target;

        // Throws if the layout has no done view or that view is not a TextView, naming the field
        // in the message.
        target.mDone = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDone'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InviteFriendIntroduction target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDone = null;
    }
}
