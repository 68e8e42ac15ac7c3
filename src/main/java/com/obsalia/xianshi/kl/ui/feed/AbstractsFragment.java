/*
 * Hosts the news category tabs and a timed treasure box on one screen. initViews registers
 * listeners and asks FeedView for the cooling time and the categories. FeedView answers through
 * showCategories, showCoinsDialog, enableOpenBox and the error-view methods. A box tap, when
 * allowed, requests a reward; its result opens a dialog and restarts a countdown that keeps the
 * box disabled until it ends. Shared preferences carry state between runs: the remaining
 * countdown, the server and first-open times that decide the daily counter reset, and the share
 * counters read when choosing the dialog.
 */
package com.obsalia.xianshi.kl.ui.feed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpFragment;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.NoopEvent;
import com.obsalia.xianshi.kl.event.ShareEvent;
import com.obsalia.xianshi.kl.event.ShowEvent;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.entity.CategoryEntity;
import com.obsalia.xianshi.kl.util.SoundPlayer;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.ui.feed.news.NewsFragment;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.task.TaskConfigManager;
import com.obsalia.xianshi.kl.view.ConnectErrorView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AbstractsFragment extends BaseMvpFragment implements TabLayout.OnTabSelectedListener, ConnectErrorView.OnRetryListener {
    /**
     * Index 0 colours unselected tab labels and index 1 the selected one, in both customIndicator
     * and updateTabStyle.
     */
    private static final int[] tabColors = {R.color.common_333333_color, R.color.common_orange_color};
    NewsPagerAdapter pagerAdapter;
    @BindView(R.id.rl_open_box)
    RelativeLayout mRlOpenBox;
    @BindView(R.id.iv_box_icon)
    ImageView mIvBoxIcon;
    @BindView(R.id.tv_last_time)
    TextView mTvLastTime;
    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_news)
    ViewPager mViewPager;
    private View currentTabView;
    private List<CategoryEntity> categories;
    /**
     * Replaced on each startCountdown call; onStart creates a new one only when this is null or
     * not running, so a live countdown is kept.
     */
    private CountdownHelper countDownTimer;
    private long serverTime;
    private long openBoxTime;
    private SoundPlayer boxHelper;
    /**
     * Time of the last accepted box tap, used for the one-second debounce in onViewClick.
     */
    private long lastClickTime = 0;
    /**
     * Cleared when a box request goes out and set again by showCoinsDialog or enableOpenBox, so a
     * new request is only sent after the previous one has answered.
     */
    private boolean boxReady = true;
    /**
     * Position whose label is drawn orange and bold.
     */
    private int selectedTab = 0;

    @Override
    protected BasePresenter createPresenter() {
        return attachPresenter();
    }

    /**
     * The returned FeedView becomes presenter, which every call site casts back to FeedView, so an
     * override must still return a FeedView.
     */
    protected FeedView attachPresenter() {
        return new FeedView(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == countDownTimer || (null != countDownTimer && !countDownTimer.isRunning())) {
            // The stored value is in milliseconds and defaults to ten minutes when nothing was
            // saved; onFinish writes 0 once a countdown completes.
            long countdownLastTime = PrefsUtils.getLong(App.getAppContext(), "countdown_last_time", TimeUnit.MINUTES.toMillis(10));
            startCountdown(countdownLastTime);
        }
        // Refreshes the read badge each time the fragment starts again.
        updateTaskBadge();
    }

    @Override
    protected void initViews() {
        // Both registrations are paired with the unregister calls in onDestroy.
        EventBus.getDefault().register(this);
        getContext().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ((FeedView) presenter).loadBoxCoolingTime();
        boxHelper = new SoundPlayer(getContext());
        boxHelper.load();
        // Both default to 0; openBoxTime is the server timestamp saved after the last successful
        // box opening, and the pair is compared again in showCoinsDialog.
        serverTime = PrefsUtils.getLong(App.getAppContext(), "current_server_time", 0);
        openBoxTime = PrefsUtils.getLong(App.getAppContext(), "every_day_first_open_box_time", 0);
        setRetryListener(this);
        ((FeedView) presenter).loadCategories();
        // When DateUtils finds the two times on different days, the three share counters read by
        // showCoinsDialog restart from zero.
        if (!DateUtils.isSameDayFormat(serverTime, openBoxTime)) {
            PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_count", 0);
            PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_one_show_count", 0);
            PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_one_btn_click_count", 0);
        }
        // A stored 0 means the last countdown ran out, so the openable icon is shown at 95×95; any
        // other value, including the ten-minute default, shows the locked icon.
        if (0 == PrefsUtils.getLong(App.getAppContext(), "countdown_last_time", TimeUnit.MINUTES.toMillis(10))) {
            RequestOptions size = new RequestOptions().override(95, 95);
            Glide.with(getContext()).load(R.drawable.open_box_icon).apply(size).into(mIvBoxIcon);
        } else {
            Glide.with(getContext()).load(R.drawable.no_open_box_icon).into(mIvBoxIcon);
        }
    }

    @Override
    protected void initData() {
        // The fragment itself is the click listener, so taps reach onViewClick.
        mRlOpenBox.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected ViewGroup getContainer() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateTaskBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadAwardNumChange(NoopEvent event) {
        updateTaskBadge();
    }

    private void updateTaskBadge() {
        // currentTabView is only set by customIndicator, so this does nothing before categories
        // arrive.
        if (currentTabView != null) {
            RelativeLayout rl = currentTabView.findViewById(R.id.rl_cions_module);
            TextView tv = currentTabView.findViewById(R.id.tv_read_count);
            // Example: 3 remaining reads shows "3" in the badge; 0 or less hides the whole badge
            // layout.
            int remainingRead = TaskConfigManager.getInstance().getRemainingReads();
            if (remainingRead > 0) {
                tv.setText(remainingRead + "");
                rl.setVisibility(View.VISIBLE);
            } else {
                rl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.rl_open_box) {
            // Checks run in order: a logged-out user goes to login, a stored risk status of REJECT
            // in any letter case only shows a toast, taps within a second of the last accepted one
            // are dropped, and no request is sent while one is pending.
            if (UserSession.isLoggedIn()) {
                if ("REJECT".equalsIgnoreCase(PrefsUtils.getString(App.getAppContext(), "user_risk_status", ""))) {
                    ToastUtil.getInstance().showById(R.string.please_contact_the_official_verification);
                    return;
                }
                // Example: taps at 10.0 s and 10.6 s; the second is ignored and lastClickTime
                // stays at 10.0 s.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (boxReady) {
                    boxReady = false;
                    ((FeedView) presenter).loadOpenBoxTime();
                    Analytics.trackEvent(getContext(), 20005);
                }
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Builds a fresh adapter on each call, so a retry after an error replaces the fallback tab
     * list instead of adding to it.
     */
    public void showCategories(List<CategoryEntity> categories) {
        this.categories = categories;
        pagerAdapter = new NewsPagerAdapter(getContext(), getChildFragmentManager());
        pagerAdapter.setCategories(categories);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        customIndicator(categories);
    }

    /**
     * 自定义标签指示符
     */
    private void customIndicator(List<CategoryEntity> categories) {
        if (mTabLayout != null) {
            // Each tab gets its custom view from the adapter, tagged with its index, with the
            // label styled by comparing the index with selectedTab.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                View view = pagerAdapter.getTabView(i);
                //标识当前tab,用于任务进度显示
                if (i == 0) {
                    // The read badge always lives in the first tab's view, whichever tab is
                    // selected.
                    currentTabView = view;
                }
                view.setTag(i);
                TextView tvIndicator = view.findViewById(R.id.tv_indicator);
                tvIndicator.setTextColor(i == selectedTab ? getResources().getColor(tabColors[1]) : getResources().getColor(tabColors[0]));
                if (i == selectedTab) {
                    tvIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvIndicator.setTypeface(Typeface.DEFAULT);
                }
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(view);
                }
            }
        }
        // Keeps every category page alive off screen; with one category the value is 0, which
        // ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(categories.size() - 1);

        // Sets the built-in tab text to white in both states; the visible label colours come from
        // the custom views.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
    }

    /**
     * Called with the coins parsed from a successful box request.
     */
    public void showCoinsDialog(int coins) {
        Intent intent = new Intent(getContext(), BaseDialogActivity.class);
        // Dialog type 9 shows on the first opening of a new day, or later while the style-one
        // button was clicked fewer than 3 times and style one was never shown; otherwise type 10
        // shows with the box sound. Example: same day, click count 1, show count 2 gives type 10.
        if (!DateUtils.isSameDayFormat(serverTime, openBoxTime)) {
            intent.putExtra("ADD_VIEW_TYPE", 9);
            intent.putExtra("coins_num", coins);
        } else {
            if (3 > PrefsUtils.getInt(App.getAppContext(), "time_slot_share_style_one_btn_click_count", 0) && PrefsUtils.getInt(App.getAppContext(), "time_slot_share_style_one_show_count", 0) == 0) {
                intent.putExtra("ADD_VIEW_TYPE", 9);
                intent.putExtra("coins_num", coins);
            } else {
                intent.putExtra("ADD_VIEW_TYPE", 10);
                intent.putExtra("coins_num", coins);
                boxHelper.play();
            }
        }
        getContext().startActivity(intent);
        // Re-enables taps; the new countdown then keeps the box disabled through onTick.
        boxReady = true;
        //更新开宝箱倒计时文字
        long countdownLastTime = PrefsUtils.getLong(App.getAppContext(), "time_slot_box_cooling_time", TimeUnit.MINUTES.toSeconds(10));
        Glide.with(getContext()).load(R.drawable.no_open_box_icon).into(mIvBoxIcon);
        startCountdown(0 != countdownLastTime ? countdownLastTime * 1000 : TimeUnit.MINUTES.toMillis(10));
    }

    public void enableOpenBox() {
        boxReady = true;
    }

    public NewsFragment getCurrentNews() {
        // Uses page 0 when the pager is not bound, and returns null until showCategories has built
        // an adapter.
        int currentPage = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        if (pagerAdapter == null) {
            return null;
        }
        return pagerAdapter.getFragmentAt(currentPage);
    }

    @Override
    public void onRetry() {
        ((FeedView) presenter).loadCategories();
    }

    public FeedView getPresenter() {
        return (FeedView) presenter;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
        // Tracks the selection only once categories have loaded.
        if (categories != null && !categories.isEmpty()) {
            Analytics.trackEvent(getActivity(), 30001, new String[]{});
        }
        updateTabStyle(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition() - 1;
        updateTabStyle(tab);
    }

    /**
     * Restyles only the given tab's label against selectedTab, so callers set selectedTab first.
     */
    private void updateTabStyle(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tvIndicator = view.findViewById(R.id.tv_indicator);
            tvIndicator.setTextColor(tab.getPosition() == selectedTab ? getResources().getColor(tabColors[1]) : getResources().getColor(tabColors[0]));
            if (tab.getPosition() == selectedTab) {
                tvIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvIndicator.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sound player and stops and drops the countdown, then undoes both
        // registrations made in initViews.
        if (boxHelper != null) {
            boxHelper.release();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(homeKeyReceiver);
    }

    //双击退出事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickQuitEvent(ShareEvent event) {
        // Pauses the box countdown when a ShareEvent arrives.
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    //展示分享正常态事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareCircleFriendsEvent(ShowEvent event) {
        ((FeedView) presenter).loadShareStyle();
    }

    /**
     * Creates a new helper that ticks once per second; each tick keeps the box disabled and shows
     * the time left.
     */
    private void startCountdown(long time) {
        countDownTimer = CountdownHelper.create();
        countDownTimer.setDuration(time)
                .setInterval(1000)
                .setListener(new CountdownHelper.CountdownListener() {
                    @SuppressLint("")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mRlOpenBox.setEnabled(false);
                        mRlOpenBox.setClickable(false);
                        // Example: 125000 ms left gives s = 125, day 0, hour 0, minute 2, second
                        // 5, split into the digits 0, 2, 0, 5 and shown as "02:05"; days and hours
                        // are computed but not displayed.
                        int s = (int)(millisUntilFinished / 1000);
                        int day = s / (24 * 3600);
                        int hour = (s - day * 24 * 3600) / 3600;
                        int minute = (s - day * 24 * 3600 - hour * 3600) / 60;
                        int second = s - day * 24 * 3600 - hour * 3600 - minute * 60;
                        int mit1 = minute / 10;
                        int min = minute - mit1 * 10;
                        int sed1 = second / 10;
                        int sec = second - sed1 * 10;
                        mTvLastTime.setText("" + mit1 + min + ":" + sed1 + sec);
                    }

                    @Override
                    public void onFinish() {
                        // Stores 0 so initViews and onStart treat the box as ready, then shows the
                        // open icon, enables the box and clears the timer text.
                        PrefsUtils.putLong(App.getAppContext(), "countdown_last_time", 0L);
                        RequestOptions size = new RequestOptions().override(95, 95);
                        Glide.with(getContext()).load(R.drawable.open_box_icon).apply(size).into(mIvBoxIcon);
                        mRlOpenBox.setEnabled(true);
                        mRlOpenBox.setClickable(true);
                        mTvLastTime.setText("");
                    }
                })
                .start();
    }

    /**
     * Listens for the close-system-dialogs broadcast and pauses the countdown when its reason is
     * the home key or the recent-apps key.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (countDownTimer != null) {
                        countDownTimer.pause();
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    if (countDownTimer != null) {
                        countDownTimer.pause();
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_abstracts;
    }
}
