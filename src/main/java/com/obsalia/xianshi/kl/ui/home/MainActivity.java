/*
 * Hosts the four main pages (abstracts, video, task and personal) in a ViewPager linked to a
 * TabLayout with custom tab views. It also turns EventBus events and push links into tab changes
 * or other screens. initData builds the pager and tabs, asks MainViewController for the server
 * time, registers for events and handles any push extra; onDestroy unregisters. currentTab drives
 * the status bar color, the tab label colors and analytics. pendingTabIndex remembers the tab the
 * user tapped so it can be selected after login, and back must be pressed twice within two seconds
 * to leave.
 */
package com.obsalia.xianshi.kl.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.adapter.MainTabAdapter;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.dialog.StartUpRewardDialog;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.event.ExposeEvent;
import com.obsalia.xianshi.kl.event.HideEvent;
import com.obsalia.xianshi.kl.event.ScrollEvent;
import com.obsalia.xianshi.kl.event.ShareEvent;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.feed.AbstractsFragment;
import com.obsalia.xianshi.kl.ui.feed.detail.NewsDetailActivity;
import com.obsalia.xianshi.kl.ui.feed.news.NewsFragment;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.PersonalFragment;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.ui.task.TaskConfigManager;
import com.obsalia.xianshi.kl.ui.task.TaskFragment;
import com.obsalia.xianshi.kl.ui.video.VideoFragment;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DialogHelper;
import com.obsalia.xianshi.kl.util.LinkHandler;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主Activity.
 * 主要用于容纳各个Fragment
 *
 */

public class MainActivity extends BaseMvpActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "MainActivity";
    /**
     * Index 1 colors the selected tab's label and index 0 colors the others.
     */
    private static final int[] tabColors = new int[]{R.color.common_999999_color, R.color.common_orange_color};
    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.main_pager)
    ViewPager mMainViewPager;

    /**
     * 0 means back has not yet been pressed in this activity instance.
     */
    private long lastBackPressTime = 0L; //上次按回退键时间

    /**
     * Position of the selected tab; it starts at 0 to match the pager's first page and is read by
     * updateStatusBarColor and updateTabTextColor.
     */
    private int currentTab = 0;

    /**
     * Last index tapped through tabClickListener, 0 until a tap; onLoginSuccessEvent selects it
     * after login.
     */
    private int pendingTabIndex;

    /**
     * Kept so other screens can reach the task page through getTaskFragment; null until initData
     * runs.
     */
    TaskFragment taskFragment;

    AbstractsFragment abstractsFragment;

    @Override
    protected void handleViewClick(View v) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // initData and MainViewController rely on presenter being a MainViewController, which
        // newPresenter's return type guarantees.
        return newPresenter();
    }

    protected MainViewController newPresenter() {
        return new MainViewController(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initData() {
        updateStatusBarColor();

        abstractsFragment = new AbstractsFragment();
        taskFragment = new TaskFragment();
        MainTabAdapter tabFragmentAdapter = new MainTabAdapter(context, getSupportFragmentManager(),
                getResources().getStringArray(R.array.home_tab),
                new int[]{R.drawable.main_abstracts_selector, R.drawable.main_video_selector, R.drawable.main_task_selector, R.drawable.main_mine_selector},
                abstractsFragment,
                new VideoFragment(),
                taskFragment,
                new PersonalFragment());
        mMainViewPager.setAdapter(tabFragmentAdapter);
        // With four pages the farthest page is three away, so a limit of 4 keeps every page's
        // fragment alive once it has been created.
        mMainViewPager.setOffscreenPageLimit(4);

        mTabLayout.setupWithViewPager(mMainViewPager);

        if (mTabLayout != null) {
            // Each tab gets a custom view tagged with its index, which tabClickListener reads back
            // as an int. Only the label at currentTab, initially 0, starts in the selected color.
            for (int i = 0, count = mTabLayout.getTabCount(); i < count; i++) {
                View view = tabFragmentAdapter.createTabView(1, i);
                view.setTag(i);
                view.setOnClickListener(tabClickListener);
                TextView label = view.findViewById(R.id.tv_indicator);
                if (label != null) {
                    label.setTextColor(getResources().getColor(i == currentTab
                            ? tabColors[1] : tabColors[0]));
                }

                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(view);
                }
            }
        }
        ((MainViewController) presenter).requestTimestamp();
        // Registration comes after the tabs exist because every handler uses mTabLayout. A
        // ClickEvent posted earlier as sticky is delivered right away at this call.
        EventBus.getDefault().register(this);
        handlePushIntent();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab != null) {
                // Stored before the branch is chosen. A logged-out tap on index 2 opens login with
                // 2 remembered, and onLoginSuccessEvent then selects the task tab.
                pendingTabIndex = index;
                // Tapping the first tab while it is already selected does not reselect it; it
                // scrolls the current news list to the top and refreshes it.
                if (index == 0 && tab.isSelected()) {
                    NewsFragment newsFragment = abstractsFragment.getCurrentNews();
                    if (newsFragment != null) newsFragment.scrollToTopAndRefresh();

                } else if (index == 2 && !UserSession.isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                } else {
                    TabLayout.Tab pendingTab = mTabLayout.getTabAt(index);
                    if (pendingTab != null) {
                        pendingTab.select();
                    }
                }
            }
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so handlePushIntent reads the new push payload and not the
        // first one.
        setIntent(intent);
        handlePushIntent();
    }


    protected boolean handlePushIntent() {
        // The extra holds a URI string. dispatchUri picks one callback from it, and the web and
        // news callbacks pass the raw string on.
        final String pushBundle = getIntent().getStringExtra("push_notification_bundle");
        if (pushBundle != null) {
            LinkHandler.dispatchUri(Uri.parse(pushBundle), new LinkHandler.LinkCallback() {
                @Override
                public void onWebLink() {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", pushBundle);
                    navigateTo(WebViewActivity.class, bundle);
                }

                @Override
                public void onCommentLink() {
                    Navigator.openMessages(MainActivity.this);
                }

                @Override
                public void onTaskLink() {
                    TabLayout.Tab taskTab = mTabLayout.getTabAt(2);
                    TabLayout.Tab homeTab = mTabLayout.getTabAt(0);
                    // Clicking the custom view sends the tap through tabClickListener, so the
                    // login check for index 2 still applies. After that, the selection callbacks
                    // are run directly for the task tab and the home tab.
                    taskTab.getCustomView().performClick();
                    onTabSelected(taskTab);
                    onTabUnselected(homeTab);
                }

                @Override
                public void onWalletLink() {
                    Navigator.openWallet(MainActivity.this);
                }

                @Override
                public void onGuideLink() {
                }

                @Override
                public void onNewsLink() {
                    Bundle bundle = new Bundle();
                    bundle.putString("push_notification_bundle", pushBundle);
                    navigateTo(NewsDetailActivity.class, bundle);
                }

                @Override
                public void onLogoutLink() {
                    Intent intent = new Intent(MainActivity.this, BaseDialogActivity.class);
                    intent.putExtra("ADD_VIEW_TYPE", 4);
                    startActivity(intent);
                }

                @Override
                public void onTaskChangeLink() {

                }


            });
        }
        // Returns true whether or not a push extra was present.
        return true;
    }

    private void updateStatusBarColor() {
        // The video page at position 1 gets a white status bar and the other three get orange; any
        // other value leaves the color as it is.
        switch (currentTab) {
            case 0:
                setStatusBarColor(R.color.common_orange_color);
                break;
            case 1:
                setStatusBarColor(R.color.white);
                break;
            case 2:
                setStatusBarColor(R.color.common_orange_color);
                break;
            case 3:
                setStatusBarColor(R.color.common_orange_color);
                break;
            default:
                break;
        }
    }

    private void fetchTaskConfig() {
        ApiRequests.reportDeviceInfo(new BaseSubscriber<BaseResult<List<TaskConfEntity>>>() {
            @Override
            public void onSuccess(BaseResult<List<TaskConfEntity>> result) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in initData.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initListeners() {
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void setUseToolbar(boolean useToolbar) {
        // Ignores the argument, so this screen never uses a toolbar.
        super.setUseToolbar(false);
    }


    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast. A second press at 11500 ms is 1500 ms
        // later, so the activity exits. At 12500 ms it would be 2500 ms later, so the toast shows
        // again and the timer restarts.
        if (lastBackPressTime == 0 || (System.currentTimeMillis() - lastBackPressTime > 2000L)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.main_exit_toast_text));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Posted just before the activity finishes, so subscribers see it while the app is
            // leaving.
            EventBus.getDefault().post(ShareEvent.create());
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            // Set first, because the status bar and label color updates below both read
            // currentTab.
            currentTab = tab.getPosition();
            updateStatusBarColor();
            updateTabTextColor(tab);
            reportTabStats(currentTab);
        }
    }

    private void reportTabStats(int position) {
        switch (position) {
            case 0:
                Analytics.trackEvent(MainActivity.this, 20000);
                break;
            case 1:
                Analytics.trackEvent(MainActivity.this, 90000);
                break;
            case 2:
                Analytics.trackEvent(MainActivity.this, 20001);
                break;
            case 3:
                Analytics.trackEvent(MainActivity.this, 20002);
                break;
            default:
                break;
        }
    }

    private void selectTaskTab() {
        TabLayout.Tab tab = mTabLayout.getTabAt(2);
        if (tab != null) tab.select();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        currentTab = tab.getPosition() - 1;
        updateTabTextColor(tab);
    }

    private void updateTabTextColor(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView title = tabView.findViewById(R.id.tv_indicator);
            // The custom view must contain tv_indicator, since title is used without a null check.
            title.setTextColor(tab.getPosition() == currentTab ? getResources().getColor(tabColors[1]) : getResources().getColor(tabColors[0]));
        }
    }

    public ViewPager getViewPager() {
        return mMainViewPager;
    }


    /**
     * A ScrollEvent switches to the task tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationToTaskEvent(ScrollEvent event) {
        selectTaskTab();
    }

    /**
     * Being sticky, this is delivered both when posted and on registration if posted earlier. It
     * selects the tab tapped before login and then refreshes the task configuration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginSuccessEvent(ClickEvent event) {
        fetchTaskConfig();
        TabLayout.Tab tab = mTabLayout.getTabAt(pendingTabIndex);
        if (tab != null) tab.select();
        TaskConfigManager.getInstance().refresh();

    }

    /**
     * A HideEvent returns the user to the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOutEvent(HideEvent event) {
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) tab.select();
    }

    /**
     * Posted by the time slot cards; it switches to the task tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSlotBoxToTaskEvent(ExposeEvent event) {
        TabLayout.Tab tab = mTabLayout.getTabAt(2);
        if (tab != null) tab.select();
    }

    public AbstractsFragment getAbstractsFragment() {
        return abstractsFragment;
    }

    public void showStartUpReward(long serverTimestamp) {
        // Skips the reward only for a logged-in user whose stored risk status equals REJECT,
        // ignoring case. A missing status reads as "" and does not skip.
        if (UserSession.isLoggedIn() && "REJECT".equalsIgnoreCase(PrefsUtils.getString(context, "user_risk_status", ""))) {
            return;
        }
        // Shows at most once per day as judged by server time. The stored default 0 lets the first
        // launch show it, and a later timestamp on the same day is skipped.
        if (!DateUtils.isSameDayFormat(serverTimestamp, PrefsUtils.getLong(context, "last_show_startup_show_time", 0L))) {
            DialogHelper.showDialog(new StartUpRewardDialog(MainActivity.this, new StartUpRewardDialog.RewardCallback() {
                @Override
                public void onAcceptRequested(int level) {
                    Navigator.openLogin(MainActivity.this);
                }

                @Override
                public void onLookUpRequested() {
                    Navigator.openWallet(MainActivity.this);
                }
            }));
            // Stored only when the dialog was shown, so skipped days do not move the marker.
            PrefsUtils.putLong(context, "last_show_startup_show_time", serverTimestamp);
            Analytics.trackEvent(MainActivity.this, 20003);
        }
    }

    public TaskFragment getTaskFragment() {
        return taskFragment;
    }

}
