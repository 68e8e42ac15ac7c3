/*
 * Fills PrenticeActivity's annotated view fields from its layout and clears them again. The
 * constructor looks up each id under source and assigns the typed view. unbind nulls every bound
 * field and works only once per instance.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class PrenticeActivity_ViewBinding implements Unbinder {
    private PrenticeActivity target;

    @UiThread
    public PrenticeActivity_ViewBinding(PrenticeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not under source or the view has another class. The
        // quoted field name is used in that message.
        target.prenticePager = Utils.findRequiredViewAsType(source, R.id.prentice_pager, "field 'prenticePager'", ViewPager.class);
        target.prenticeSlidingTabs = Utils.findRequiredViewAsType(source, R.id.prentice_sliding_tabs, "field 'prenticeSlidingTabs'", TabLayout.class);
        target.prenticeShareButton = Utils.findRequiredViewAsType(source, R.id.prentice_share_button, "field 'prenticeShareButton'", Button.class);
        target.myInviteCode = Utils.findRequiredViewAsType(source, R.id.my_invite_code, "field 'myInviteCode'", TextView.class);
        target.rollLayout = Utils.findRequiredViewAsType(source,R.id.message_roll_layout, "field 'rollLayout'", FrameLayout.class);
        target.rollMessage = Utils.findRequiredViewAsType(source, R.id.message_roll_tv, "field 'rollMessage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrenticeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.prenticePager = null;
        target.prenticeSlidingTabs = null;
        target.prenticeShareButton = null;
        target.myInviteCode = null;
        target.rollLayout = null;
        target.rollMessage = null;
    }
}
