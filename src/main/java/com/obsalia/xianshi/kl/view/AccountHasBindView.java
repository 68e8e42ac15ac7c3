/*
 * Builds a notice panel saying that a phone number or WeChat account is already bound, with one
 * confirm button that notifies a listener. The constructor stores the listener and type before
 * calling initView, because initView picks the text by type and wires the button to the listener.
 * The panel sets RelativeLayout parameters on itself, so it is meant to be added to a
 * RelativeLayout parent.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;

public class AccountHasBindView extends LinearLayout {

    @BindView(R.id.phone_has_bind)
    TextView mTitle;
    @BindView(R.id.confirm_btn)
    TextView mConfirm;

    private OnConfirmListener mListener;

    /**
     * Compared only with TYPE_PHONE, so any other value, not just TYPE_WECHAT, selects the WeChat
     * text.
     */
    private int mType;

    public static int TYPE_PHONE = 0;
    public static int TYPE_WECHAT = 1;

    public AccountHasBindView(Context context, String phoneNumber, OnConfirmListener listener, int type) {
        super(context);
        mListener = listener;
        mType = type;
        initView(context, phoneNumber);
    }

    private void initView(Context context, String phoneNumber) {
        View view = LayoutInflater.from(context).inflate(R.layout.phone_number_has_bind_layout, this);
        ButterKnife.bind(this, view);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // If the view has no parameters yet, a full-width, content-height set is created;
        // parameters that already exist must be RelativeLayout ones, or the cast above throws.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Margins are raw pixels, so the 160 on each side does not scale with screen density.
        params.leftMargin = 160;
        params.rightMargin = 160;
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        setLayoutParams(params);

        if (mType == TYPE_PHONE){
            mTitle.setText(context.getResources().getString(R.string.phone_has_bind, phoneNumber));
        }else {
            // For the WeChat type the phoneNumber argument fills the wechat_has_bind placeholder,
            // just as it does for phones.
            mTitle.setText(context.getResources().getString(R.string.wechat_has_bind, phoneNumber));
        }

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShareFinished();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onShareFinished();
    }
}
