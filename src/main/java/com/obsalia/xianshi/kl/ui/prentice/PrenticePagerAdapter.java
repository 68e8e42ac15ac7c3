/*
 * Gives the pager a fixed array of fragments and titles. The page position indexes both arrays, so
 * titles needs at least as many entries as fragments.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 徒弟信息的适配
 */

public class PrenticePagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    PrenticePagerAdapter(FragmentManager fm, String[] titles, Fragment ...fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from fragments, not titles.
        return this.fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
