/*
 * Binds AbstractsFragment's five annotated view fields to views found under a given root, and
 * clears them again. The constructor fills each field through findRequiredViewAsType, which fails
 * with the field name when the id is missing or of another type. unbind nulls every field and may
 * run only once.
 */
package com.obsalia.xianshi.kl.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class AbstractsFragment_ViewBinding implements Unbinder {
    private AbstractsFragment target;

    @UiThread
    public AbstractsFragment_ViewBinding(AbstractsFragment target, View source) {
        this.target = target;

        target.mRlOpenBox = Utils.findRequiredViewAsType(source, R.id.rl_open_box, "field 'mRlOpenBox'", RelativeLayout.class);
        target.mIvBoxIcon = Utils.findRequiredViewAsType(source, R.id.iv_box_icon, "field 'mIvBoxIcon'", ImageView.class);
        target.mTvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'mTvLastTime'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind hits the null check and
        // throws IllegalStateException.
        AbstractsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlOpenBox = null;
        target.mIvBoxIcon = null;
        target.mTvLastTime = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
