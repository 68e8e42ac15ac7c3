/*
 * Connects QrCodeActivity's four view fields to the views in its layout and disconnects them again
 * on unbind.
 */
package com.obsalia.xianshi.kl.ui.me.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
    private QrCodeActivity target;

    @UiThread
    public QrCodeActivity_ViewBinding(QrCodeActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.mIvHeadPicture = Utils.findRequiredViewAsType(view, R.id.iv_head_picture, "field 'mIvHeadPicture'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mIvSexIcon = Utils.findRequiredViewAsType(view, R.id.iv_sex_icon, "field 'mIvSexIcon'", ImageView.class);
        target.mIvQrCode = Utils.findRequiredViewAsType(view, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QrCodeActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references after unbind.
        target.mIvHeadPicture = null;
        target.mTvNickname = null;
        target.mIvSexIcon = null;
        target.mIvQrCode = null;
    }
}
