/*
 * Shows the signed-in user's card: avatar, nickname, sex icon and, when an invite code is stored,
 * a QR image built from it. Every value is read from preferences in initData, and the images load
 * through Glide. The activity has no presenter and reacts to no clicks.
 */
package com.obsalia.xianshi.kl.ui.me.profile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.glide.GlideRequest;
import com.obsalia.xianshi.kl.util.InviteCodeTransform;
import com.obsalia.xianshi.kl.util.PrefsUtils;

public class QrCodeActivity extends BaseMvpActivity {

    @BindView(R.id.iv_head_picture)
    ImageView mIvHeadPicture;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.iv_sex_icon)
    ImageView mIvSexIcon;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initListeners() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // One options object with the profile placeholder is shared by the avatar load and both QR
        // requests.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.profile_header_placeholder);
        String user_photo_url = PrefsUtils.getString(App.getAppContext(), "user_photo", null);
        Glide.with(this).load(user_photo_url).apply(requestOptions).into(mIvHeadPicture);

        String user_name = PrefsUtils.getString(App.getAppContext(), "user_nick_name", null);
        // Only an empty stored name falls back to the app name; a missing one keeps the null
        // default and is passed to setText as it is.
        mTvNickname.setText("".equals(user_name) ? getResources().getString(R.string.app_name) : user_name);

        // A stored sex of 2 gets the woman icon; any other value, including the -1 returned when
        // nothing is stored, gets the man icon.
        if (2 == PrefsUtils.getInt(App.getAppContext(), "user_sex", -1)) {
            mIvSexIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_qr_woman));
        } else {
            mIvSexIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_qr_man));
        }

        String inviteCode = PrefsUtils.getString(this, "my_invite_code", "");
        // With no invite code, the QR view is left untouched.
        if (!TextUtils.isEmpty(inviteCode)) {
            // The thumbnail is the placeholder drawable decoded to a bitmap and run through the
            // same invite-code transform, so a QR image can show while the photo is still loading.
            GlideRequest<Bitmap> thumbnail = GlideApp
                    .with(this)
                    .asBitmap()
                    .applyOptions(requestOptions)
                    .loadBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.profile_header_placeholder)).transform(new InviteCodeTransform(inviteCode));

            // The main request loads the avatar URL, applies the invite-code transform and puts
            // the result into the QR view, where it replaces the thumbnail.
            GlideApp
                    .with(this)
                    .asBitmap()
                    .thumbnailRequest(thumbnail)
                    .applyOptions(requestOptions)
                    .loadString(user_photo_url).transform(new InviteCodeTransform(inviteCode)).into(mIvQrCode);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed, since all data comes from preferences.
        return null;
    }

    @Override
    protected void handleViewClick(View v) {

    }
}
