/*
 * Confirmation panel that inflates its layout into itself, sets layout params for a RelativeLayout
 * parent and forwards the confirm button's click to an OnConfirmListener.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;

public class ExchangeNumberDialogView extends FrameLayout {
    @BindView(R.id.confirm_btn) TextView mConfirm;
    private Context context;
    private OnConfirmListener listener;

    /**
     * This constructor inflates nothing, so mConfirm, context and listener stay null.
     */
    public ExchangeNumberDialogView(Context context){
        super(context);
    }

    public ExchangeNumberDialogView(Context context, OnConfirmListener listener){
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView(){
        // With this as root, the inflated layout is attached as this view's child, and binding
        // then fills mConfirm.
        final View view = LayoutInflater.from(context).inflate(R.layout.exchange_number_dialog,this);
        ButterKnife.bind(this,view);
        // A freshly built view has no layout params yet, so new full-width, wrap-height params are
        // made; the 160 px side margins and vertical centering apply only inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.getLayoutParams();
        if(null == params){
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.leftMargin = 160;
        params.rightMargin = 160;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.setLayoutParams(params);

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click does nothing.
                if(listener != null){
                    listener.onConfirm();
                }
            }
        });
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
