/*
 * Confirmation view for logging out, inflated into itself: confirm sends the logout request and
 * then calls onConfirm, cancel calls onShareFinished. The listener may be null, in which case
 * confirm only sends the request and cancel does nothing.
 */
package com.obsalia.xianshi.kl.ui.me.view;

import android.content.Context;
import android.view.View;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Logout confirmation: confirm logs out through the listener, cancel just closes the dialog.
 */
public class LoginOutView extends AutoRelativeLayout {

    private OnLoginOutListener mListener;

    public LoginOutView(Context context, OnLoginOutListener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // Attaching the layout to this view is what lets the findViewById calls below find both
        // buttons.
        inflate(context, R.layout.login_out_confirm_layout, this);
        findViewById(R.id.tv_login_out_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server is told with the token as it stands; the listener's logout clears it.
                ApiRequests.logout(UserSession.getToken(), new BaseSubscriber<BaseResult>() {
                    // The reply is ignored; the outcome of the request does not change what the
                    // user sees.
                    @Override
                    public void onSuccess(BaseResult result) {
                    }
                });
                // Runs right after the request is started, without waiting for its reply.
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_login_out_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShareFinished();
                }
            }
        });
    }

    public interface OnLoginOutListener {
        void onConfirm();

        void onShareFinished();
    }
}
