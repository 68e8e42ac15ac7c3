/*
 * Shows a guide screen with three ways out: skip to the main screen, log in through WeChat, or
 * open the phone login screen. Creating it records in GuideLoginPrefs that the guide has been
 * shown, and registers it on the default EventBus until onDestroy. A WeChat tap stores a timestamp
 * as the request state. Only a ResultEvent carrying that same transaction triggers
 * ApiRequests.loginByWeChat, whose success saves the session, opens the main screen and finishes.
 * A ClickEvent posted while this screen is registered also opens the main screen and closes it,
 * and the back key does nothing.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseActivity;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.guide_login_skip_btn)
    TextView skipBtn;
    @BindView(R.id.guide_login_wechat_btn)
    View wechatBtn;
    @BindView(R.id.guide_login_other_btn)
    Button otherBtn;
    @BindView(R.id.guide_login_cv)
    GuideLoginCircleView mCircleView;

    /**
     * State of the latest WeChat request, set on each tap. It is cleared to an empty string once
     * the login call fails or completes, so a repeated result event is then ignored.
     */
    private String pendingLoginState;
    private int fromWhere = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolbar = false;
        setContentView(R.layout.activity_guide_login);
        // Registered before any button can be tapped, so both the ClickEvent and the WeChat
        // ResultEvent subscribers are live for the whole screen; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setStatusBarColor(R.color.common_orange_color);
        initButtons();
        // Marked as soon as the screen opens, so shouldShowGuide turns false even if the user only
        // skips.
        GuideLoginPrefs.markGuideShown();
        Analytics.trackEvent(80000);
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        fromWhere = intent.getIntExtra("extra_from_where", 1);
        return super.handleIntent(intent);
    }

    private void initButtons() {
        // Paint.setFlags replaces every flag with just the underline flag, dropping anti-aliasing,
        // which the next line turns back on.
        otherBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        otherBtn.getPaint().setAntiAlias(true);

        skipBtn.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_login_skip_btn:
                Navigator.openMain(this);
                finish();
                // The screen is already finishing, so the endlessly looping circle animation is
                // stopped here instead of running until the view detaches.
                mCircleView.cancelAnimation();
                Analytics.trackEvent(80003);
                break;
            case R.id.guide_login_wechat_btn:
                // Each tap overwrites the state, so only the result of the latest request matches;
                // a result carrying an earlier tap's timestamp is dropped.
                pendingLoginState = String.valueOf(System.currentTimeMillis());
                ShareHelper.loginWechat(pendingLoginState);
                Analytics.trackEvent(80001);
                break;
            case R.id.guide_login_other_btn:
                // The guide is not finished here; it stays underneath and closes itself when the
                // login screen posts its ClickEvent.
                Navigator.openLoginFrom(this, 1);
                Analytics.trackEvent(80002);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back is swallowed, so the screen is left only by skipping or logging in.
     */
    @Override
    public void onBackPressed() {
        //do not use super method
    }

    /**
     * The subscription lacks sticky = true, so sticky events are not replayed on registration;
     * only posts made while registered arrive. The isFinishing check keeps a second main screen
     * from opening when this activity posted the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(ClickEvent event) {
        if (event == null || isFinishing()) return;

        Navigator.openMain(this);
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.presentout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WXEntryActivity.ResultEvent event) {
        if (event == null || TextUtils.isEmpty(pendingLoginState)
                || !pendingLoginState.equals(event.getTransaction())) {
            return;
        }
        String auth = event.getAction();
        // Any other action returns with the state kept, so a later success for the same request is
        // still accepted.
        if ("wechat_authorization_success".equals(auth)) {
            ApiRequests.loginByWeChat(event.getExtra(), new LoadingSubscriber<BaseResult<UserEntity>>(this, null) {
                @Override
                public void onSuccess(BaseResult<UserEntity> data) {
                    // Token and user are stored before the main screen is opened.
                    UserSession.setToken(data.getData().getToken());
                    UserSession.saveUser(data.getData().getUser());
                    Navigator.openMain(GuideLoginActivity.this);
                    // Finished first, so this screen's own subscriber doesn't open the home screen again.
                    GuideLoginActivity.this.finish();
                    EventBus.getDefault().postSticky(ClickEvent.create());
                    Analytics.trackEvent(80006, new int[]{});
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Cleared on both the error and completion paths so a repeated ResultEvent for
                    // this request cannot start a second login call.
                    pendingLoginState = "";
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    pendingLoginState = "";
                }
            });
        }
    }
}
