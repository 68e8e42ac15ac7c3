/*
 * Butter Knife binding for GuideLoginActivity: the constructor looks up the four annotated views
 * by id under source and writes them into the activity's fields, and unbind sets those fields back
 * to null.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class GuideLoginActivity_ViewBinding implements Unbinder {
    private GuideLoginActivity target;

    @UiThread
    public GuideLoginActivity_ViewBinding(GuideLoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // naming the field in the message.
        target.skipBtn = Utils.findRequiredViewAsType(source, R.id.guide_login_skip_btn, "field 'skipBtn'", TextView.class);
        // Kept as a plain View, so no type check is done for this one.
        target.wechatBtn = Utils.findRequiredView(source, R.id.guide_login_wechat_btn, "field 'wechatBtn'");
        target.otherBtn = Utils.findRequiredViewAsType(source, R.id.guide_login_other_btn, "field 'otherBtn'", Button.class);
        target.mCircleView = Utils.findRequiredViewAsType(source, R.id.guide_login_cv, "field 'mCircleView'", GuideLoginCircleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideLoginActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skipBtn = null;
        target.wechatBtn = null;
        target.otherBtn = null;
        target.mCircleView = null;
    }
}
