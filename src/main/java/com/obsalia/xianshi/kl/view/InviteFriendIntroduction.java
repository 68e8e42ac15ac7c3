/*
 * An introduction panel for inviting friends, inflated into this RelativeLayout, with a done
 * button that reports taps to an OnDoneListener.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;

public class InviteFriendIntroduction extends RelativeLayout{
    @BindView(R.id.done)
    TextView mDone;
    private OnDoneListener mListener;
    public InviteFriendIntroduction(Context context) {
        super(context);
        ButterKnife.bind(this, inflate(context, R.layout.invite_friends_introduction, this));
        mDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnDoneClickedListener must be
                // called before the button can be tapped.
                mListener.onDone();
            }
        });
    }

    public void setOnDoneClickedListener(OnDoneListener listener){
        mListener = listener;
    }

    public interface OnDoneListener{
        void onDone();
    }
}
