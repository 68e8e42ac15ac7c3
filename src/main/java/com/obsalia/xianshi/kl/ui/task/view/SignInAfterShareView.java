/*
 * Provides a square share panel with two buttons that send a drawn poster to either WeChat friends
 * or WeChat Moments. A click logs an analytics event and starts a worker thread that draws the
 * poster. The saved image path comes back as a message whose what value, 1 or 2, names the target;
 * handleMessage performs the share and then notifies ShareCallback. The three-argument constructor
 * does the setup, while the one-argument form inflates nothing and leaves the buttons, handler and
 * callback null.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.ShareDialogHelper;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 签到分享结果布局
 */

public class SignInAfterShareView extends AutoRelativeLayout implements Handler.Callback, View.OnClickListener {
    @BindView(R.id.btn_wechat)
    Button mBtnWechat;

    @BindView(R.id.btn_wechat_moments)
    Button mBtnWechatMoments;

    private Activity activity;
    private Context context;

    private ShareCallback shareCallback;
    private TimeoutTimer shareHandler;

    /**
     * This constructor leaves every field null, with no layout, buttons or handler, which is why
     * cancelPendingShare checks shareHandler for null.
     */
    public SignInAfterShareView(Context context) {
        super(context);
    }

    /**
     * initView must run before bindListeners, which uses the bound buttons, and initHandler must
     * run before any click reaches shareTo.
     */
    public SignInAfterShareView(@NonNull Context context, Activity activity, ShareCallback shareCallback) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.shareCallback = shareCallback;
        initView();
        initHandler();
        bindListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED.
        // The measured width is then forced as an exact height, so a 720-pixel width yields a 720
        // by 720 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int h = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    private void initView() {
        // Inflating into this view attaches the layout as a child. AutoUtils.auto is then applied to the
        // inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sign_in_after_share_layout, this);
        ButterKnife.bind(this, view);
        AutoUtils.auto(view);
    }

    private void initHandler() {
        shareHandler = new TimeoutTimer(this);
    }

    private void bindListeners() {
        mBtnWechat.setOnClickListener(this);
        mBtnWechatMoments.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj carries the saved image path set in shareTo. The params are built before the
        // switch, so an unknown what value builds them and shares nothing.
        String imgUrl = (String) msg.obj;
        ShareHelper.ShareParams params = ShareHelper.newParams().
                setImagePath(imgUrl);
        switch (msg.what) {
            case 1:
                // 微信好友
                params.shareTo(App.getAppContext(), Wechat.NAME, null);
                // In both branches the callback fires as soon as shareTo returns.
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            case 2:
                // 微信朋友圈
                params.shareTo(App.getAppContext(), WechatMoments.NAME, null);
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to a share type that handleMessage later switches on: 1 for the
        // friends button and 2 for Moments.
        switch (v.getId()) {
            case R.id.btn_wechat:
                Analytics.trackEvent(context, 40009);
                shareTo(1);
                break;
            case R.id.btn_wechat_moments:
                Analytics.trackEvent(context, 40010);
                shareTo(2);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the share image on a worker thread, because drawCashPoster is called off the UI
     * thread. The result goes back through shareHandler so the share runs on the handler's thread.
     * Each click starts a new thread, so repeated taps can queue several shares.
     */
    public void shareTo(final int shareType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareDialogHelper.getInstance().drawCashPoster(context, R.drawable.share_pic_style2, new ImageSaver.ImageUrlCallback() {
                    @Override
                    public void onImageUrl(String imagePath) {
                        // 发送消息
                        Message msg = Message.obtain();
                        // what carries the share type and obj carries the image path, and
                        // handleMessage reads both back.
                        msg.what = shareType;
                        msg.obj = imagePath;
                        shareHandler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * This drops only messages already queued on shareHandler; a poster still being drawn on its
     * worker thread can post a share afterwards.
     */
    public void cancelPendingShare() {
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * handleMessage calls this right after it issues a share to either target.
     */
    public interface ShareCallback {
        void onShareFinished();
    }
}
