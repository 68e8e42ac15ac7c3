/*
 * Fetches the content categories and builds one ViewPager page with a tab for each category of
 * type 2. If none are found or the request fails, it shows a single fallback tab with a retryable
 * error view instead. Visibility changes of this fragment, and tab switches, are forwarded by
 * direct onResume, onPause and visibility-hint calls to the page fragments. The static
 * visibleToUser flag mirrors whether this fragment is visible, and loadingCategories keeps
 * requests from overlapping.
 */
package com.obsalia.xianshi.kl.ui.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CategoryEntity;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {
    /**
     * Static, so every instance and any other class share one value, the last one set in
     * setUserVisibleHint.
     */
    public static boolean visibleToUser;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VideoPagerAdapter pagerAdapter;
    private ConnectErrorView errorView;

    /**
     * Set when a request starts and cleared in onError or onComplete, so taps and visibility
     * changes during a request do not start another.
     */
    private boolean loadingCategories = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_main_video, container, false);
        AutoUtils.auto(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorView = view.findViewById(R.id.error_view);
        // Tapping the error view retries the category request.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabTextColors(getResources().getColor(R.color.common_333333_color),
                getResources().getColor(R.color.common_orange_color));

        loadCategories();
    }

    private void showCategories(List<CategoryEntity> list) {
        List<VideoCategory> categories = new ArrayList<>();
        for (CategoryEntity entity: list) {
            categories.add(VideoCategory.create(getContext(), entity));
        }

        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager(), categories);
        // Keeping as many offscreen pages as there are categories keeps every page alive; for
        // example, five categories give a limit of five.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        // Clears the fallback tab, if any, before the tabs are rebuilt from the adapter's page
        // titles.
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Analytics.trackEvent(90001);
                // getItem returns the page fragment stored in its category, so these calls reach
                // the same instance the pager shows.
                VideoFragment.this.pagerAdapter.getItem(tab.getPosition()).onResume();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                VideoFragment.this.pagerAdapter.getItem(tab.getPosition()).onPause();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        DensityUtil.adjustTabStripSpacing(getContext(), tabLayout);


        viewPager.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        // 第一个恢复可见
        if (pagerAdapter.getCount() > 0) {
            pagerAdapter.getItem(0).setUserVisibleHint(true);
        }
    }

    /**
     * The fallback tab is selected but not tied to the pager, which stays hidden behind the error
     * view.
     */
    private void showFallbackTab() {
        viewPager.setVisibility(View.GONE);
        errorView.showError();
        errorView.setVisibility(View.VISIBLE);

        tabLayout.removeAllTabs();
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.video_tab_recommend_text);
        tabLayout.addTab(tab, true);
        DensityUtil.adjustTabStripSpacing(getContext(), tabLayout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            if (pagerAdapter == null) {
                loadCategories();
            } else {
                int curSelectedTabPos = tabLayout.getSelectedTabPosition();
                Fragment fragment = pagerAdapter.getItem(curSelectedTabPos);
                fragment.setUserVisibleHint(isVisibleToUser);
                fragment.onResume();
            }
        } else {
            visibleToUser = false;
            if (pagerAdapter != null) {
                int curSelectedTabPos = tabLayout.getSelectedTabPosition();
                Fragment fragment = pagerAdapter.getItem(curSelectedTabPos);
                fragment.setUserVisibleHint(isVisibleToUser);
                fragment.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only entries whose type is 2 become pages. Each result is applied only while the fragment is
     * still attached to a live activity, since the callback may arrive after the user has left.
     */
    private void loadCategories() {
        if (loadingCategories) {
            return;
        }
        loadingCategories = true;

        ApiRequests.fetchCategories(new BaseSubscriber<BaseResult<List<CategoryEntity>>>() {
            @Override
            public void onSuccess(BaseResult<List<CategoryEntity>> result) {
                List<CategoryEntity> videoCategories = new ArrayList<>();
                for (CategoryEntity entity: result.getData()) {
                    if (entity.getType() == 2) {
                        videoCategories.add(entity);
                    }
                }

                if (videoCategories.isEmpty()) {
                    if (isActivityActive()) {
                        showFallbackTab();
                    }
                } else {
                    if (isActivityActive()) {
                        showCategories(videoCategories);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isActivityActive()) {
                    showFallbackTab();
                }
                loadingCategories = false;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The flag is cleared here rather than in onSuccess, so a successful request stays
                // locked until completion arrives.
                loadingCategories = false;
            }
        });
    }

    private boolean isActivityActive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }
}
