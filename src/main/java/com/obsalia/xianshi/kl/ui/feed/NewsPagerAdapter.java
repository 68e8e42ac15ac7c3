package com.obsalia.xianshi.kl.ui.feed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.CategoryEntity;
import com.obsalia.xianshi.kl.ui.feed.news.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One NewsFragment per news category, built when the categories are set; page titles and tab
 * views come from the category names in list order.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<CategoryEntity> categories = new ArrayList<>();
    private List<NewsFragment> fragments = new ArrayList<>();

    public NewsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setCategories(List<CategoryEntity> categories) {
        // Keeps the caller's list, not a copy. It is read for ids and titles.
        this.categories = categories;
        // Fragments are rebuilt for the new categories, one per category in list order.
        fragments.clear();
        for (CategoryEntity category : categories) {
            fragments.add(NewsFragment.newInstance(category.getId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The pager may reuse a fragment already added under the same id; getFragmentAt then gives
     * that one.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsFragment fragment = (NewsFragment) super.instantiateItem(container, position);
        // Replaces the built fragment with the one the pager actually attached, which may be an
        // existing one.
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Equals the category count after setCategories.
        return fragments.size();
    }

    /**
     * Keyed by category, so a second set of categories gets its own fragments instead of the ones
     * already added for the same positions.
     */
    @Override
    public long getItemId(int position) {
        return categories.get(position).getId();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public NewsFragment getFragmentAt(int position) {
        // Returns null for a position beyond the list.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    /**
     * Tab view with the category name (tv_indicator) and the hidden remaining-reads badge
     * (rl_cions_module holding tv_read_count) that AbstractsFragment fills in.
     */
    public View getTabView(int position) {
        // Inflated without a parent, so the layout params of the root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.news_category_tab, null);
        TextView title = view.findViewById(R.id.tv_indicator);
        title.setText(getPageTitle(position));
        return view;
    }
}
