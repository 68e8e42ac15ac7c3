/*
 * Splash screen with no toolbar and no presenter that routes the user onward after half a second
 * and then closes itself. initData starts the timer, and for a logged-in user it also asks for a
 * task-config refresh. The timer's tick runs openNextScreen on the main thread and then starts the
 * upgrade manager. The Disposable kept in timer links initData to onDestroy.
 */
package com.obsalia.xianshi.kl.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.base.upgrade.UpgradeManager;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.GuideLoginPrefs;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.ui.task.TaskConfigManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseMvpActivity {

    private boolean navigationBlocked = false;
    private Disposable timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while the base class sets itself
        // up.
        useToolbar = false;
        super.onCreate(savedInstanceState);


    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        Analytics.trackEvent(this, 10002);

        setStatusBarColor(R.color.white);
        setStatusBarAlpha(0f);

        // Observable.timer emits once after 500 ms on a background scheduler, and observeOn moves
        // the callback to the main thread, where starting activities and finish() must run.
        timer = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // While navigationBlocked is true the tick does nothing: no navigation and
                        // no upgrade start.
                        if (!navigationBlocked) {
                            openNextScreen();
                            // init upgrade manager
                            UpgradeManager.INSTANCE.initInBackground();
                        }
                    }
                });
        if (UserSession.isLoggedIn()) {
            TaskConfigManager.getInstance().refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before the tick opens nothing.
        timer.dispose();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setUseToolbar(boolean useToolbar) {
        // Ignores its argument, so no caller can turn the toolbar back on.
        super.setUseToolbar(false);
    }

    @Override
    protected void handleViewClick(View v) {

    }

    private void openNextScreen() {

        // Checks in priority order: a push payload first, then the guide login for a logged-out
        // user when the guide preference allows, otherwise home. A logged-in user opened from a
        // push reaches MainActivity carrying the same push string.
        if (getIntent().getStringExtra("push_notification_bundle") != null) {
            //兼容push解决方案
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.putExtra("push_notification_bundle", getIntent().getStringExtra("push_notification_bundle"));
            // A context outside an activity may start one only in a new task (Android 9+ throws).
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);

        } else if (!UserSession.isLoggedIn() && GuideLoginPrefs.shouldShowGuide()) {
            //显示向导登陆页
            Navigator.openGuideLogin(this, 1);
        } else {
            //直接显示首页
            navigateTo(MainActivity.class);
        }
        // Runs after every branch, so Back from the next screen does not return to the splash.
        finish();
    }
}
