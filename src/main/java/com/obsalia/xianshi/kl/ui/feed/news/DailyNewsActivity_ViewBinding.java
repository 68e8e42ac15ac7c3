/*
 * Looks up the activity's four views by id in a given root view, casts each to its declared type
 * and stores it in the activity's fields; unbind sets those fields back to null. Each lookup fails
 * with an error naming the field if the view is missing or of another type.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.toolbar.CustomToolBar;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DailyNewsActivity_ViewBinding implements Unbinder {
    private DailyNewsActivity mTarget;

    @UiThread
    public DailyNewsActivity_ViewBinding(DailyNewsActivity target, View source) {
        this.mTarget = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.daily_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ConnectErrorView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", CustomToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyNewsActivity target = this.mTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind stops at the check above
        // instead of running again.
        this.mTarget = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mErrorView = null;
        target.toolBar = null;
    }
}
