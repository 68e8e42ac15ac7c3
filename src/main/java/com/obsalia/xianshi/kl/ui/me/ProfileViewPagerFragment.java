/*
 * Shows the profile ads as an auto-scrolling image carousel, with a row of dots marking the
 * current ad. showAds builds one AdItem per ad, each with an ImageView loaded through Glide, and
 * hands the list to AdPagerAdapter. It then starts a timer task that advances the page.
 * onPageSelected keeps currentPage and the dots in step and records the scroll time. A tap on an
 * ad sends its link through LinkHandler to a web view, to invite friends or to login.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpFragment;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;
import com.obsalia.xianshi.kl.ui.invitefriends.InviteFriendsActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.LinkHandler;
import com.obsalia.xianshi.kl.util.TimeoutTimer;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewPagerFragment extends BaseMvpFragment implements ViewPager.OnPageChangeListener,
        AdPagerAdapter.OnAdClickListener {

    @BindView(R.id.profile_viewpager)
    ViewPager mProfileViewPager;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;

    /**
     * Shared with the adapter, which reads it for every page. It is filled only by showAds.
     */
    private List<AdItem> adItems = new ArrayList<>();
    private int currentPage = 0;
    private Runnable scrollTask;
    /**
     * Time of the last page change, whether manual or automatic. The scroll task skips its step
     * while this is under 2 seconds old.
     */
    private long lastScrollTime;
    private TimeoutTimer timer;
    /**
     * Set when exactly two ads arrive and the first one is appended as a third item. After that,
     * the last item has no dot and the dot index uses the item count minus one.
     */
    private boolean duplicated;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ProfileViewPagerPresenter newPresenter() {
        return new ProfileViewPagerPresenter(getActivity());
    }

    @Override
    protected void initData() {
        mProfileViewPager.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_viewpager;
    }

    public void showAds(final List<ProfileADEntity> ads) {
        // Changes the caller's list. For example, ads A and B become A, B, A, and dots are made
        // only for A and B.
        if (ads.size() == 2) {
            ads.add(ads.get(0));
            duplicated = true;
        }
        for (int i = 0; i < ads.size(); i++) {
            AdItem adItem = new AdItem();
            ImageView imageView = new ImageView(getActivity());
            RequestOptions placeholder = new RequestOptions().placeholder(R.drawable.personal_ad_placeholder);
            Glide.with(this).load(ads.get(i).getPic()).apply(placeholder).into(imageView);
            adItem.view = imageView;
            adItem.link = ads.get(i).getLink();
            adItems.add(adItem);

            // A single ad gets no dot, and neither does the appended copy, so the dot count
            // matches the number of distinct ads.
            if (ads.size() == 1) {
                break;
            } else if (duplicated && i == ads.size() - 1) {
                break;
            } else {
                ImageView point = new ImageView(getActivity());
                point.setImageResource(R.drawable.shape_point_normal);
                point.setPadding(10, 0, 10, 0);
                mLinearLayout.addView(point);
            }
        }

        AdPagerAdapter adPagerAdapter = new AdPagerAdapter(adItems);
        adPagerAdapter.setOnItemClickListener(this);
        mProfileViewPager.setAdapter(adPagerAdapter);
        // currentPage starts at 0, so the pager opens on the first ad.
        mProfileViewPager.setCurrentItem(currentPage);
        mProfileViewPager.addOnPageChangeListener(this);

        // Auto-scroll runs only for more than one ad, which matches the adapter's single fixed
        // page for one ad.
        if (ads.size() > 1) {
            startAutoScroll();
        }
    }

    /**
     * The task runs at once and then reposts itself every 3 seconds until onDestroyView removes
     * it. A step is skipped if the page changed within the last 2 seconds. For example, a swipe 1
     * second before a tick pushes the next advance to the following tick.
     */
    public void startAutoScroll() {
        timer = new TimeoutTimer();
        scrollTask = new Runnable() {
            public void run() {
                if ((System.currentTimeMillis() - lastScrollTime) > 2000) {
                    // setCurrentItem triggers onPageSelected, which stores the same value again,
                    // updates the dots and records the time.
                    currentPage++;
                    mProfileViewPager.setCurrentItem(currentPage);
                    lastScrollTime = System.currentTimeMillis();
                }
                timer.postDelayed(scrollTask, 3000);
            }
        };
        timer.post(scrollTask);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            // Stops the self-reposting task so that it no longer moves the pager after the view is
            // destroyed.
            timer.removeCallbacks(scrollTask);
        }
        super.onDestroyView();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Maps the pager position back to a dot. Example: three items with duplicated set,
        // position 5 shows item 5 % 3 = 2, the copy of the first ad, so 2 % 2 = 0, the first dot.
        position = position % adItems.size() % (duplicated ? adItems.size() - 1 : adItems.size());
        updatePoints(position);
        // Swipes count as scrolls too, so the timer waits at least 2 seconds after one.
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg2) {
    }

    /**
     * Marks the dot at position as selected and every other dot as normal. With no dots, as for a
     * single ad, nothing changes.
     */
    private void updatePoints(int position) {
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) mLinearLayout.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.shape_point_selected);
            } else {
                imageView.setImageResource(R.drawable.shape_point_normal);
            }
        }

    }

    /**
     * Pairs an ad's image view, which the adapter shows as a page, with the ad's link, which
     * onItemClick opens.
     */
    public class AdItem {
        private ImageView view;
        private String link;

        public ImageView getView() {
            return view;
        }

        String getLink() {
            return link;
        }
    }

    @Override
    public void onItemClick(int position) {
        // position is already the adapter's wrapped index, so it indexes adItems directly. The
        // appended copy yields the first ad's link.
        final String url = adItems.get(position).getLink();
        Uri uri = Uri.parse(url);
        Analytics.trackEvent(getActivity(), 50003);
        LinkHandler.dispatchUri(uri, new LinkHandler.LinkCallback() {

            @Override
            public void onWebLink() {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                navigateTo(WebViewActivity.class, bundle);
            }

            @Override
            public void onGuideLink() {
                // Logged-in users go to invite friends, and everyone else goes to login.
                if (UserSession.isLoggedIn())
                    navigateTo(InviteFriendsActivity.class);
                else
                    navigateTo(LoginActivity.class);
            }

            // This and the other link kinds below are ignored by the carousel.
            @Override
            public void onCommentLink() {
            }

            @Override
            public void onTaskLink() {
            }

            @Override
            public void onWalletLink() {
            }

            @Override
            public void onNewsLink() {
            }

            @Override
            public void onLogoutLink() {
            }

            @Override
            public void onTaskChangeLink() {
            }
        });
    }
}
