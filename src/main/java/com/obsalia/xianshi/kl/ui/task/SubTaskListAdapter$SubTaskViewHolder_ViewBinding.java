/*
 * Fills a sub-task row holder's title container, title text and score text from its view when
 * ButterKnife.bind runs in the holder's constructor. unbind clears all three fields and refuses a
 * second call.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class SubTaskListAdapter$SubTaskViewHolder_ViewBinding implements Unbinder {
    private SubTaskListAdapter.SubTaskViewHolder target;

    @UiThread
    public SubTaskListAdapter$SubTaskViewHolder_ViewBinding(SubTaskListAdapter.SubTaskViewHolder target, View source) {
        this.target = target;

        // The title container must be a LinearLayout and both texts TextViews; a missing id or a
        // wrong view type makes binding throw with the quoted field name.
        target.taskTitleLayout = Utils.findRequiredViewAsType(source, R.id.task_title_layout, "field 'taskTitleLayout'", LinearLayout.class);
        target.taskTitle = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'taskTitle'", TextView.class);
        target.scoreAdd = Utils.findRequiredViewAsType(source, R.id.score_add, "field 'scoreAdd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubTaskListAdapter.SubTaskViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target first turns any later unbind into an IllegalStateException.
        this.target = null;

        target.taskTitleLayout = null;
        target.taskTitle = null;
        target.scoreAdd = null;
    }
}
