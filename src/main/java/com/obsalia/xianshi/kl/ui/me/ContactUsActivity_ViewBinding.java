/*
 * Wires the activity's copy view to onClickViews. The constructor looks up the required view and
 * attaches a debouncing listener that forwards each click. unbind detaches the listener and drops
 * both references.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
    private ContactUsActivity target;

    private View copyWechatView;

    @UiThread
    public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
        this.target = target;

        copyWechatView = Utils.findRequiredView(source, R.id.copy_wechat_name_tv, "method 'onClickViews'");
        copyWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViews(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A cleared target marks this binding as already unbound, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        copyWechatView.setOnClickListener(null);
        copyWechatView = null;
    }
}
