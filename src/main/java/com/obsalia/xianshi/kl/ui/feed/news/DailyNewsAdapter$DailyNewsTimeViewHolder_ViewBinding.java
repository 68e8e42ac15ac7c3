/*
 * Binds the date header row's only TextView into DailyNewsTimeViewHolder.mNewsTime and sets it
 * back to null on unbind; a missing or mistyped view fails with an error naming the field.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class DailyNewsAdapter$DailyNewsTimeViewHolder_ViewBinding implements Unbinder {
    private DailyNewsAdapter.DailyNewsTimeViewHolder mTarget;

    @UiThread
    public DailyNewsAdapter$DailyNewsTimeViewHolder_ViewBinding(DailyNewsAdapter.DailyNewsTimeViewHolder target, View source) {
        this.mTarget = target;

        target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.daily_news_item_time, "field 'mNewsTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyNewsAdapter.DailyNewsTimeViewHolder target = this.mTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target makes any further unbind call throw rather than run again.
        this.mTarget = null;

        target.mNewsTime = null;
    }
}
