/*
 * Backs a ViewPager with a fixed set of fragments and a parallel array of tab titles, where index
 * i of each array describes the same page.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class WalletPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private String [] titles;
    WalletPagerAdapter(FragmentManager fm, String [] titles, Fragment... fragment) {
        super(fm);
        fragments = fragment;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from fragments alone, so titles needs at least as many entries; two
        // fragments with one title would throw at position 1.
        return titles[position];
    }
}
