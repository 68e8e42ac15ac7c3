/*
 * Supplies the ad pager with pages from a shared list of ad items, reusing each item's single
 * ImageView for every position that maps to it. With two or more items the count is made very
 * large, so positions wrap by modulo and paging seems endless. A tap on a page reports the item's
 * list index to the listener given to setOnItemClickListener, which must be set before any page is
 * tapped.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {

    private List<ProfileViewPagerFragment.AdItem> items;

    AdPagerAdapter(List<ProfileViewPagerFragment.AdItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // No items give no page and one item a single fixed page. More give an effectively endless
        // pager.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (items.size() > 0) {
        	// Wraps the pager position onto the list. For example, position 7 with 3 items gives
        	// index 1.
        	final int index = position % items.size();
        	items.get(index).getView().setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     clickListener.onItemClick(index);
                 }
             });
            View view = items.get(index).getView();
            // One view serves many positions, so it is taken out of this container before being
            // added again. Adding a view that still has a parent would throw.
            if (container.equals(view.getParent())) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        } else {
            return null;
        }
    }

    /**
     * Left empty because the views are shared across positions. A view is only re-parented when
     * instantiateItem shows it again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public interface OnAdClickListener {
        void onItemClick(int position);
    }

    private OnAdClickListener clickListener;

    public void setOnItemClickListener(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
