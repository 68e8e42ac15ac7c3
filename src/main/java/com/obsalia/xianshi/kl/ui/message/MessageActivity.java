/*
 * Hosts the message center: a ViewPager with a system-message page and a comment-message page,
 * linked to a custom TabLayout. initData builds the pages and custom tab views, passes the unread
 * message types from the launching intent to the adapter, and highlights the tab at selectedIndex.
 * The selection callbacks keep selectedIndex and the tab text colors in step, and selecting a tab
 * hides its red unread marker.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.adapter.MainTabAdapter;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.widget.customizetablayout.TabLayout;

import java.util.ArrayList;

/**
 * 信息中心,包含:系统信息、评论信息
 */
public class MessageActivity extends BaseMvpActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "MessageActivity";
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_messages)
    ViewPager mViewPager;
    private int selectedIndex = 0;
    /**
     * Tab text colors: index 0 for unselected tabs, index 1 for the selected one.
     */
    private int[] tabColors = {R.color.common_333333_color, R.color.common_orange_color};

    @Override
    protected void initData() {
        setTitleText(getResources().getString(R.string.information));
        Bundle extras = getIntent().getExtras();
        // Integer list under the "NewMessage" extra, handed to the adapter as the unread types.
        ArrayList<Integer> newMessageTypes = extras.getIntegerArrayList("NewMessage");
        // Pages are ordered system then comment, and tab titles come from R.array.information.
        MainTabAdapter fragmentAdapter = new MainTabAdapter(context, getSupportFragmentManager(), getResources().getStringArray(R.array.information),
                null, new SystemMessageFragment(), new CommentMessageFragment());
        fragmentAdapter.setUnreadTypes(newMessageTypes);
        mViewPager.setAdapter(fragmentAdapter);
        mTabLayout.setNeedSwitchAnimation(true);
        mTabLayout.setSelectedTabIndicatorWidth(100);
        // setupWithViewPager creates the tabs, so custom views can only be attached after this
        // call.
        mTabLayout.setupWithViewPager(mViewPager);
        if (mTabLayout != null) {
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                // Each tab view is tagged with its index and colored against selectedIndex, which
                // is 0 here, so the first tab starts highlighted.
                View customView = fragmentAdapter.createTabView(2, i);
                customView.setTag(i);
                TextView textView = customView.findViewById(R.id.tv_indicator);
                textView.setTextColor(getResources().getColor(i == selectedIndex ? tabColors[1] : tabColors[0]));
                TabLayout.TabItem tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(customView);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void handleViewClick(View view) {

    }

    @Override
    public void onTabSelected(TabLayout.TabItem tab) {
        if (tab != null) {
            // selectedIndex is updated before recoloring so that updateTabColor treats this tab as
            // the selected one.
            selectedIndex = tab.getPosition();
            updateTabColor(tab);
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.iv_tab_red);
                // The unread marker is hidden once its tab is opened, and nothing here shows it
                // again.
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.TabItem tab) {
        selectedIndex = tab.getPosition() - 1;
        updateTabColor(tab);
    }

    @Override
    public void onTabReselected(TabLayout.TabItem tab) {

    }

    /**
     * Recolors only the given tab by comparing its position with selectedIndex; other tabs keep
     * their current color.
     */
    private void updateTabColor(TabLayout.TabItem tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabText = customView.findViewById(R.id.tv_indicator);
            tabText.setTextColor(tab.getPosition() == selectedIndex ? getResources().getColor(tabColors[1]) : getResources().getColor(tabColors[0]));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
