/*
 * A view for a forced logout notice whose confirm button calls the listener given to the
 * constructor. The listener cannot be replaced later, and a null listener makes the button do
 * nothing.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.view.View;

import com.obsalia.xianshi.kl.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ForcedLogoutView extends AutoRelativeLayout {

    private OnLogoutListener mListener;

    public ForcedLogoutView(Context context, OnLogoutListener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the layout to this view, so tv_confirm is found among its children.
        inflate(context, R.layout.forced_logout_layout, this);
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
    }

    public interface OnLogoutListener {
        void onConfirm();
    }
}
