/*
 * Shows a square sign-in success panel with today's gold reward, a button that shares a drawn
 * poster to WeChat Moments, and a close button. On construction it logs an analytics event,
 * creates the handler, and reads the login day count and a per-day gold list from preferences to
 * pick the amount shown. The share button draws the poster on a worker thread and posts its path
 * as message 1. handleMessage shares it and notifies SuccessCallback, which the close button also
 * calls directly without sharing.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.ShareDialogHelper;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SignInSuccessView extends FrameLayout implements Handler.Callback, View.OnClickListener {
    private static final String TAG = "com.obsalia.xianshi.kl.ui.task.view.SignInSuccessView";

    @BindView(R.id.tv_gold_num)
    TextView mTvGoldNum;

    @BindView(R.id.btn_earn_more_coins)
    Button mBtnEarnMoreCoins;

    @BindView(R.id.iv_close)
    ImageView mIvClose;

    private Activity activity;
    private Context context;
    private SuccessCallback callback;

    private int loginDayNum;

    /**
     * Holds gold amounts looked up by the index (loginDayNum - 1) % 7 in getGoldNum.
     */
    private List<Integer> daysBeforeGoldsList;

    private TimeoutTimer shareHandler;

    /**
     * This constructor leaves the handler, views and preference data unset, and cancelPendingShare
     * guards against the null handler.
     */
    public SignInSuccessView(@NonNull Context context) {
        super(context);
    }

    public SignInSuccessView(@NonNull Context context, Activity activity, SuccessCallback callback) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        // initLayout must run first because initData writes to the bound mTvGoldNum, and
        // bindListeners needs the bound button and icon.
        initLayout();
        initData();
        bindListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in the share panel, the measured width becomes the exact height, which makes the view
        // square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int h = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    private void initLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sign_in_success_layout, this);
        ButterKnife.bind(this, view);
        AutoUtils.auto(view);
    }

    private void initData() {
        Analytics.trackEvent(context, 40006);
        shareHandler = new TimeoutTimer(this);
        // Both preference reads must happen before getGoldNum, which depends on them.
        loginDayNum = PrefsUtils.getInt(App.getAppContext(), "always_login_day_num", 0);
        daysBeforeGoldsList = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "days_before_golds_list");
        int goldNum = getGoldNum();
        mTvGoldNum.setText(String.valueOf(goldNum));
    }

    private void bindListeners() {
        mBtnEarnMoreCoins.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    /**
     * A risk status of REJECT in any letter case, or a null or empty list, gives 0. Otherwise the
     * index is (loginDayNum - 1) % 7, so day 9 gives 8 % 7 = 1 and returns list.get(1). The
     * default day 0 gives -1 % 7 = -1 in Java, which matches no i, so the result is 0. The list
     * must hold at least index + 1 entries or get throws.
     */
    private int getGoldNum() {
        String riskStatus = PrefsUtils.getString(context, "user_risk_status", "");
        if ("REJECT".equalsIgnoreCase(riskStatus)) {
            //该用户为风险用户金币为0
            return 0;
        }
        if (daysBeforeGoldsList == null || daysBeforeGoldsList.size() == 0) {
            return 0;
        }
        for (int i = 0; i < 7; i++) {
            if ((loginDayNum - 1) % 7 == i) {
                return daysBeforeGoldsList.get(i);
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_earn_more_coins:
                Analytics.trackEvent(context, 40007);
                // 微信朋友圈
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialogHelper.getInstance().drawCashPoster(context, R.drawable.share_pic_style2, new ImageSaver.ImageUrlCallback() {
                            @Override
                            public void onImageUrl(String imagePath) {
                                // 发送消息
                                Message msg = Message.obtain();
                                // handleMessage acts only on a what value of 1.
                                msg.what = 1;
                                msg.obj = imagePath;
                                shareHandler.sendMessage(msg);
                            }
                        });
                    }
                }).start();
                break;
            // Closing reports through the same callback as a finished share, even though no share
            // is made.
            case R.id.iv_close:
                if (callback != null) {
                    callback.onShareFinished();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 微信朋友圈
                String imgUrl = (String) msg.obj;
                ShareHelper.newParams().
                        setImagePath(imgUrl).
                        shareTo(App.getAppContext(), WechatMoments.NAME, null);
                // The callback runs right after shareTo returns.
                if (callback != null) {
                    callback.onShareFinished();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * This removes only messages already queued; a poster still being drawn can post a share
     * later.
     */
    public void cancelPendingShare() {
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * This is called after the Moments share and also when the close icon is tapped.
     */
    public interface SuccessCallback {
        void onShareFinished();
    }

}
