/*
 * Shows the user's invite card: a white, centered, vertical panel whose image is the stored
 * avatar, loaded by Glide and passed through InviteCodeTransform with the stored invite code. The
 * constructor runs initView before loadQrCode because the image view is bound only during
 * initView.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.util.InviteCodeTransform;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.zhy.autolayout.utils.AutoUtils;

public class InviteCodeView extends LinearLayout {
    @BindView(R.id.qr_code)
    ImageView mQrCode;

    public InviteCodeView(Context context) {
        super(context);
        initView();
        loadQrCode();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.invite_code_layout, this);
        ButterKnife.bind(this, view);
        AutoUtils.auto(view);
    }

    private void loadQrCode() {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.profile_header_placeholder);
        // The avatar comes from preferences with a null default, while the invite code defaults to
        // an empty string; the two reads use the application context and this view's context.
        String avatar = PrefsUtils.getString(App.getAppContext(), "user_photo", null);
        String inviteCode = PrefsUtils.getString(getContext(),"my_invite_code", "");

        GlideApp.with(InviteCodeView.this)
                .asBitmap()
                .apply(options)
                .load(avatar)
                .transform(new InviteCodeTransform(inviteCode))
                .into(mQrCode);

    }
}
