/*
 * Serves the pages of a fixed list of VideoCategory entries. Each page fragment is already held by
 * its category, and the category's name is used as the tab title. getItem hands back that same
 * fragment every time, which VideoFragment relies on when it calls onResume and onPause on pages
 * directly.
 */
package com.obsalia.xianshi.kl.ui.video;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private List<VideoCategory> categories;

    public VideoPagerAdapter(FragmentManager fm, List<VideoCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return categories.get(position).fragment;
    }

    @Override
    public int getCount() {
        // The category count is the page count, and VideoFragment also uses it as the offscreen
        // page limit.
        return categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).category.getName();
    }
}
