/*
 * Shows a card with a formatted gold amount and an enter-task button. A tap reports an analytics
 * event, posts ExposeEvent, which MainActivity handles by switching to tab 2, and then notifies
 * the optional listener. Only the three-argument constructor inflates, binds and attaches the
 * click handler; with the Context-only constructor the view fields stay null.
 */
package com.obsalia.xianshi.kl.ui.feed.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ExposeEvent;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;

public class TimeSlotStyleTwoView extends FrameLayout implements View.OnClickListener{
    @BindView(R.id.btn_enter_task) Button mBtnEnterTask;
    @BindView(R.id.tv_gold_num) TextView mTvGoldNum;
    private int goldNum;
    /**
     * May be null; onClick checks for that before calling it.
     */
    private OnEnterTaskListener listener;
    private Context context;


    public TimeSlotStyleTwoView(@NonNull Context context) {
        super(context);
    }

    public TimeSlotStyleTwoView(@NonNull Context context, OnEnterTaskListener listener,int goldNum) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.goldNum = goldNum;
        initView();
        bindData();
        bindListeners();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.time_slot_style_two_layout,this);
        ButterKnife.bind(this,view);
        AutoUtils.auto(view);
    }

    private void bindData() {
        // how_much_golds receives goldNum already turned into text, e.g. 50 arrives as "50". Its
        // placeholder must therefore accept a string, because a numeric placeholder given a String
        // makes String.format throw.
        mTvGoldNum.setText(String.format(context.getResources().getString(R.string.how_much_golds),String.valueOf(goldNum)));
    }

    private void bindListeners() {
        mBtnEnterTask.setOnClickListener(this);
    }

    public interface OnEnterTaskListener {
        void onEnterTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_task:
                Analytics.trackEvent(context,20008);
                // The event is posted before the listener runs, so the tab switch in MainActivity
                // happens even when no listener was passed.
                EventBus.getDefault().post(ExposeEvent.create());
                if (listener!=null) listener.onEnterTask();
                break;
            default:
                break;
        }
    }
}
