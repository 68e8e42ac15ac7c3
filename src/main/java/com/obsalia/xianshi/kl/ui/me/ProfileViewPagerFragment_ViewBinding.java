/*
 * Binds the fragment's pager and dot-row fields to the views with those ids in the given root, and
 * clears them on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind works once and throws IllegalStateException on any later call.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class ProfileViewPagerFragment_ViewBinding implements Unbinder {
  private ProfileViewPagerFragment target;

  @UiThread
  public ProfileViewPagerFragment_ViewBinding(ProfileViewPagerFragment target, View source) {
    this.target = target;

    target.mProfileViewPager = Utils.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'mProfileViewPager'", ViewPager.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, which is what makes a second unbind fail the
    // check above.
    this.target = null;

    target.mProfileViewPager = null;
    target.mLinearLayout = null;
  }
}
