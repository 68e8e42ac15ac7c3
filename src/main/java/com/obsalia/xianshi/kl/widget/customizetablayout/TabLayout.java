/*
 * Builds one clickable, equal-width tab per pager page, each a centered title in its own frame,
 * and draws a colored bar along the bottom under the selected tab. Tab clicks, pager page changes
 * and setup all go through selectTab. It updates the selected state, moves the indicator, notifies
 * listeners and moves the pager if needed. selectedTab and indicatorPosition are the shared state
 * that dispatchDraw reads.
 */
package com.obsalia.xianshi.kl.widget.customizetablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed tab strip for a ViewPager: one equal-width tab per page and an indicator of a set width
 * under the selected tab, which slides to the new tab when the switch animation is on.
 */
public class TabLayout extends LinearLayout {

    /**
     * A tab's index in this list equals its position and its page index.
     */
    private final List<TabItem> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private TabItem selectedTab;
    private boolean needSwitchAnimation;
    private int indicatorWidth;
    private int indicatorHeight;
    /**
     * Measured in tabs, not pixels; mid-animation it is fractional, so 1.5 draws the bar halfway
     * between tabs 1 and 2.
     */
    private float indicatorPosition;
    private ValueAnimator animator;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.common_orange_color));
        // Two density-independent pixels in device pixels, e.g. 6 at density 3.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.needSwitchAnimation = needSwitchAnimation;
    }

    /**
     * Width in pixels; 0 draws the indicator as wide as the tab.
     */
    public void setSelectedTabIndicatorWidth(int width) {
        this.indicatorWidth = width;
        invalidate();
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        removeAllViews();
        tabs.clear();
        selectedTab = null;
        PagerAdapter adapter = pager.getAdapter();
        // A pager without adapter gets no tabs and no selection.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabItem tab = new TabItem(i);
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            tab.setCustomView(title);
            tabs.add(tab);
            // Zero width with weight 1 makes tabs equal, which dispatchDraw relies on when it
            // divides the width by the tab count.
            addView(tab.container, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A tab tap has already selected its tab before moving the pager.
                if (getTabAt(position) != selectedTab) {
                    selectTab(getTabAt(position));
                }
            }
        });
        if (count > 0) {
            // The first selection has no previous tab, so it neither animates nor calls
            // onTabUnselected; listeners added after this call miss it.
            selectTab(getTabAt(pager.getCurrentItem()));
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabItem getTabAt(int index) {
        // Out-of-range indexes give null, which selectTab ignores.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void selectTab(TabItem tab) {
        if (tab == null) {
            return;
        }
        // Tapping the current tab only reports a reselect: the indicator and pager stay put.
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        TabItem previous = selectedTab;
        selectedTab = tab;
        for (int i = 0; i < tabs.size(); i++) {
            // A container's selected state also reaches its title view, letting the title style
            // follow the selection.
            tabs.get(i).container.setSelected(i == tab.position);
        }
        moveIndicator(previous == null ? tab.position : previous.position, tab.position, previous != null);
        if (previous != null) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(previous);
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
        // The check stops a loop: the pager's onPageSelected then finds this tab already selected.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    private void moveIndicator(int from, int to, boolean animate) {
        if (animator != null) {
            // The new slide starts at the previous tab, not where a cancelled one stopped. If a
            // slide from 0 to 2 is cut at 1.0, a tap on tab 1 jumps the bar to 2 and slides it
            // back to 1.
            animator.cancel();
        }
        if (needSwitchAnimation && animate) {
            animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    indicatorPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            indicatorPosition = to;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab == null || tabs.isEmpty()) {
            return;
        }
        // With width 900 and three tabs each is 300 wide; an indicator width of 60 gives left = 1
        // * 300 + 120 = 420 for tab 1, so the bar spans 420 to 480.
        float tabWidth = (float) getWidth() / tabs.size();
        // Capped at the tab width; 0 or less fills the whole tab.
        float width = indicatorWidth > 0 ? Math.min(indicatorWidth, tabWidth) : tabWidth;
        float left = indicatorPosition * tabWidth + (tabWidth - width) / 2;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }

    public class TabItem {
        private final int position;
        private final FrameLayout container;
        private View customView;

        TabItem(final int position) {
            this.position = position;
            container = new FrameLayout(getContext());
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(TabItem.this);
                }
            });
        }

        public void setCustomView(View view) {
            container.removeAllViews();
            customView = view;
            if (view != null) {
                container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // A view set later takes on the tab's current selected state.
                view.setSelected(container.isSelected());
            }
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        /**
         * Callbacks come in this order on a change: onTabUnselected for the old tab, then
         * onTabSelected for the new one.
         */
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);
    }
}
