/*
 * Butter Knife binding for LoginActivity. The constructor finds the seven annotated views under
 * source by id, casts each to its field's type and stores it in the activity; unbind clears the
 * same fields.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another class,
        // and the message names the field.
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhone'", EditText.class);
        target.mEditValidCode = Utils.findRequiredViewAsType(source, R.id.edit_valid_code, "field 'mEditValidCode'", EditText.class);
        target.mDeleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'mDeleteImage'", ImageView.class);
        target.mGetValidCode = Utils.findRequiredViewAsType(source, R.id.get_valid_code, "field 'mGetValidCode'", TextView.class);
        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", Button.class);
        target.mOtherLoginLayout = Utils.findRequiredViewAsType(source, R.id.other_login_layout, "field 'mOtherLoginLayout'", LinearLayout.class);
        target.mWechatImage = Utils.findRequiredViewAsType(source, R.id.wechat_image, "field 'mWechatImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhone = null;
        target.mEditValidCode = null;
        target.mDeleteImage = null;
        target.mGetValidCode = null;
        target.mLoginButton = null;
        target.mOtherLoginLayout = null;
        target.mWechatImage = null;
    }
}
