/*
 * Serves a fixed array of fragments to a ViewPager and builds the custom view for each tab.
 * createTabView inflates one of two layouts by type: type 1 shows an icon from iconResIds, and
 * type 2 shows a red dot when the page's message type is in the list given to setUnreadTypes. Both
 * types then set the title text. setUnreadTypes has to be called before createTabView for the dot
 * to reflect it.
 */
package com.obsalia.xianshi.kl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.message.AbstractMessageFragment;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class MainTabAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference as passed, so later changes the caller makes to the list show up in tabs
     * built afterwards; null or empty leaves the dot as the layout defines it.
     */
    private ArrayList<Integer> unreadTypes;

    private Context context;
    private int[] iconResIds;
    private String[] titles;
    private Fragment[] fragments;

    public MainTabAdapter(Context context, FragmentManager fm, String[] titles, int[] iconResIds, Fragment... fragments) {
        super(fm);

        this.context = context;
        // Titles are cloned, so the caller's array can change without affecting this adapter;
        // icons and fragments are kept as passed.
        this.titles = titles.clone();
        this.iconResIds = iconResIds;
        this.fragments = fragments;
    }

    public void setUnreadTypes(ArrayList<Integer> unreadTypes) {
        this.unreadTypes = unreadTypes;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null past the end of the array rather than throwing.
        return (fragments != null && fragments.length > position) ? fragments[position] : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.length : 0;
    }

    /**
     * Any type other than 1 or 2 returns null. Icons and titles are picked by modulo, so position
     * 5 with 3 titles shows titles[2].
     */
    public View createTabView(int type, int position) {
        View view = null;
        switch (type) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.main_tab_indicator, null);
                AutoUtils.auto(view);
                ((ImageView) view.findViewById(R.id.iv_indicator)).setImageResource(iconResIds[position % iconResIds.length]);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.tab_with_red_dot, null);
                if (unreadTypes != null && unreadTypes.size() != 0) {
                    TextView redDot = (TextView) view.findViewById(R.id.iv_tab_red);
                    // Requires fragments[position] to be an AbstractMessageFragment; another
                    // fragment type throws ClassCastException, and position is not wrapped here.
                    int messageType = ((AbstractMessageFragment) fragments[position]).getMessageType();
                    // The dot ends VISIBLE only if messageType occurs in the list: for [3, 5] and
                    // type 5, j=0 sets GONE and j=1 sets VISIBLE and stops.
                    for (int j = 0; j < unreadTypes.size(); j++) {
                        redDot.setVisibility(unreadTypes.get(j) == messageType ? View.VISIBLE : View.GONE);
                        if (unreadTypes.get(j) == messageType) {
                            // stop at the first match so later types don't hide the dot again
                            break;
                        }
                    }
                }
                break;
        }
        // Both layouts must contain tv_indicator, since the title is set on it for either type.
        if (view != null) {
            ((TextView) view.findViewById(R.id.tv_indicator)).setText(titles[position % titles.length]);
        }
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike createTabView there is no modulo here; past the end it falls back to the
        // superclass title, which PagerAdapter returns as null.
        if (titles != null && titles.length > position) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }
}
