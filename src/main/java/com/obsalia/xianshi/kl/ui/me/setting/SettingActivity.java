/*
 * Settings screen that shows the current font size, message-reminder status, cache size, version
 * and login state, and routes each row's click to another screen or action. initData fills the
 * views from preferences and starts an asynchronous cache-size calculation, and handleViewClick
 * reacts to taps. The EventBus subscribers keep the shown font size, reminder status, login button
 * and loading handler in step with events posted elsewhere. Registration with EventBus in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.base.upgrade.UpgradeEvent;
import com.obsalia.xianshi.kl.base.upgrade.UpgradeManager;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.event.SettingChangeEvent;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.net.LoadingHandler;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.profile.SelfInfoActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseMvpActivity {

    @BindView(R.id.rl_profile) View mProfileV;

    @BindView(R.id.rl_font_size) View mFontSizeV;
    @BindView(R.id.tv_font_size) TextView mFontSizeTv;

    @BindView(R.id.rl_notice) View mNoticeV;
    @BindView(R.id.tv_notice_status) TextView mNoticeStatusTv;

    @BindView(R.id.rl_clear_cache) View mClearCacheV;
    @BindView(R.id.tv_cache_size) TextView mCacheSizeTv;

    @BindView(R.id.rl_about) View mAboutV;
    @BindView(R.id.rl_check_update) View mCheckUpdateV;
    @BindView(R.id.tv_version) TextView mVersionTv;

    @BindView(R.id.rl_feedback) View mFeedbackV;
    @BindView(R.id.btn_login_or_quite) Button mLoginOrQuiteBtn;

    private LoadingHandler handler;

    /**
     * Read once from UserSession in initData and set to true by onLoginSuccessEvent; it decides
     * where the profile row and the login button lead.
     */
    private boolean isLoggedIn;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; the subscriber methods below get events only while
        // registered, and onDestroy unregisters so EventBus stops holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

        isLoggedIn = UserSession.isLoggedIn();

        setTitleRes(R.string.per_setting);

        mVersionTv.setText("1.0.1");

        boolean isOpened = PrefsUtils.getBoolean(this, "key_setting_message_remind_switch",
                true);

        // A true preference, which is the default, picks entry 0 of msg_reminding_value and false
        // picks entry 1, so that array needs at least two entries.
        int indexOpened = isOpened ? 0 : 1;

        String[] str = getResources().getStringArray(R.array.msg_reminding_value);

        mNoticeStatusTv.setText(str[indexOpened]);

        // Defaults to index 1 when nothing is stored; the stored index must lie within
        // font_size_value or the array lookup throws.
        int fontSizeIndex = PrefsUtils.getInt(this, "key_setting_font_size",
                1);

        String[] fontSizes = getResources().getStringArray(R.array.font_size_value);
        mFontSizeTv.setText(fontSizes[fontSizeIndex]);

        // The handler created here is also used by the cache-clear click and the upgrade events,
        // so those rely on initData having run. Message 1 is sent before the background work and
        // message 2 when its callback arrives.
        handler = new LoadingHandler(this, null);
        handler.sendEmptyMessage(1);
        CacheManager.getInstance().calculateCacheSize(new CacheManager.CacheSizeCallback() {
            @Override
            public void onSizeCalculated(String cacheSize) {
                handler.sendEmptyMessage(2);
                mCacheSizeTv.setText(cacheSize);
                // A size of one megabyte or more is shown in red; anything reported in KB,
                // including 0KB, uses the grey color.
                if (mCacheSizeTv.getText().toString().endsWith("MB")) {
                    mCacheSizeTv
                            .setTextColor(getResources().getColor(R.color.common_red_color));
                } else {
                    mCacheSizeTv.setTextColor(
                            getResources().getColor(R.color.common_999999_color));
                }
            }
        });

        if (isLoggedIn) {
            mLoginOrQuiteBtn.setText(R.string.personal_quit_char);
        } else {
            mLoginOrQuiteBtn.setText(R.string.login_immediately);
        }
    }

    @Override
    protected void initListeners() {
        mProfileV.setOnClickListener(this);
        mFontSizeV.setOnClickListener(this);
        mNoticeV.setOnClickListener(this);
        mClearCacheV.setOnClickListener(this);
        mAboutV.setOnClickListener(this);
        mCheckUpdateV.setOnClickListener(this);
        mFeedbackV.setOnClickListener(this);
        mLoginOrQuiteBtn.setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                if (isLoggedIn) {
                    navigateTo(SelfInfoActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.rl_font_size:
                navigateTo(FontSizeActivity.class);
                break;
            case R.id.rl_notice:
                //提醒
                navigateTo(MessageRemindActivity.class);
                break;
            case R.id.rl_clear_cache:
                //清理缓存
                if ("0KB".equals(mCacheSizeTv.getText())) {
                    ToastUtil.getInstance().showById(R.string.clear_cache_no_need);
                    return;
                }
                handler.sendEmptyMessage(1);
                CacheManager.getInstance().clearCache(new CacheManager.ClearCacheCallback() {
                    @Override
                    public void onCleared(boolean success) {
                        handler.sendEmptyMessage(2);
                        if (success) {
                            // The success toast is built from the size text before that text is
                            // reset below, so it reports the amount that was cleared, for example
                            // 2.38MB.
                            ToastUtil.getInstance().show(getString(R.string.clear_cache_success,
                                    mCacheSizeTv.getText()));
                            mCacheSizeTv
                                    .setTextColor(
                                            getResources().getColor(R.color.common_999999_color));
                            mCacheSizeTv.setText("0KB");
                        } else {
                            ToastUtil.getInstance().showById(R.string.clear_cache_fail);
                        }
                    }
                });
                break;
            case R.id.btn_login_or_quite:
                // Logged-in users are sent to BaseDialogActivity with view type 3 rather than
                // being logged out here; everyone else goes to the login screen.
                if (isLoggedIn) {
                    Analytics.trackEvent(50036);
                    Intent intent = new Intent(this, BaseDialogActivity.class);
                    intent.putExtra("ADD_VIEW_TYPE", 3);
                    startActivity(intent);
                } else {
                    Analytics.trackEvent(50035);
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.rl_about:
                //关于
                navigateTo(AboutActivity.class);

                break;
            case R.id.rl_check_update:
                Analytics.trackEvent(50037);
                // onUpgradeEvent drives the loading handler from START_CHECK and END_CHECK events
                // while a check is in progress.
                UpgradeManager.INSTANCE.checkUpgrade();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingEvent(SettingChangeEvent event) {
        switch (event.type) {
            case FONT_SIZE_CHANGE:
                String[] fontSizes = getResources().getStringArray(R.array.font_size_value);
                // event.value is turned into text and parsed as an int, so a non-numeric value
                // throws NumberFormatException and an index outside font_size_value throws on the
                // lookup.
                int indexFont = Integer.parseInt(event.value.toString());
                mFontSizeTv.setText(fontSizes[indexFont]);
                break;
            case NOTICE_STATUS_CHANGE:
                // Unlike the font size, the reminder status arrives as the display text itself and
                // is shown unchanged.
                mNoticeStatusTv.setText(event.value.toString());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeEvent(UpgradeEvent event) {
        switch (event.getType()) {
            case START_CHECK:
                handler.sendEmptyMessage(1);
                break;
            case END_CHECK:
                handler.sendEmptyMessage(2);
                break;
        }
    }

    /**
     * Any ClickEvent is taken as a successful login: the button switches to the quit label, and
     * later profile and button clicks behave as logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(ClickEvent event) {
        mLoginOrQuiteBtn.setText(R.string.personal_quit_char);
        isLoggedIn = true;
    }

    @Override
    protected void onDestroy() {
        // Guarded so that unregister is called only for a subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
