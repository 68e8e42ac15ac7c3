/*
 * Lists sub-tasks, one row each, showing a task description and its first gold award as "+N".
 * setTasks stores the list and redraws. The two RecyclerView callbacks forward to
 * createSubTaskHolder and bindSubTask, which are also public on their own.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;

import java.util.List;

public class SubTaskListAdapter extends RecyclerView.Adapter {
    private List<TaskConfEntity> tasks;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSubTaskHolder is the only holder this adapter creates.
        bindSubTask((SubTaskViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSubTaskHolder(viewGroup, i);
    }

    SubTaskListAdapter() {
    }

    @NonNull
    public SubTaskViewHolder createSubTaskHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it twice. The view type i is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sub_task_item, viewGroup, false);

        return new SubTaskViewHolder(view);
    }

    public static class SubTaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.task_title_layout)
        LinearLayout taskTitleLayout;
        @BindView(R.id.task_title)
        TextView taskTitle;
        @BindView(R.id.score_add)
        TextView scoreAdd;

        SubTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //设置数据
    public void setTasks(List<TaskConfEntity> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }


    public void bindSubTask(@NonNull SubTaskViewHolder holder, int position) {
        TaskConfEntity taskConfEntity = tasks.get(position);
        holder.taskTitle.setText(taskConfEntity.desc);
        // Takes the first entry of award.gold, so each task needs at least one; a gold list of
        // [20] shows "+20".
        holder.scoreAdd.setText("+" + String.valueOf(taskConfEntity.award.gold.get(0)));
    }

    @Override
    public int getItemCount() {
        // tasks starts null, so setTasks must run before the RecyclerView asks for a count.
        return tasks.size();
    }
}
