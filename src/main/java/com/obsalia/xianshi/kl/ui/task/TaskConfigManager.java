/*
 * Holds the task configurations fetched from the server and derives three per-day values from
 * them: the reward gold of the type-5 task, the daily read limit from the type-6 task and the
 * video limit from the type-23 task. TaskModel assigns the tasks list directly after each config
 * request, and refresh() asks this manager's own TaskModel to refetch it. Each derived value is
 * computed on first use and then cached until reset(). reset() also writes -1 as the stored read
 * count.
 */
package com.obsalia.xianshi.kl.ui.task;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public final class TaskConfigManager {
    private static TaskConfigManager instance = null;
    //缓存服务器的任务配置列表
    public List<TaskConfEntity> tasks = new ArrayList<>();
    private TaskModel model;
    /**
     * 默认的表示任务未获取，如果某个任务的type为5，其中金币配置枚举的第一个值
     */
    private int cachedRewardGold = -1;
    /**
     * 每日阅读限额，默认30，若果是-1，表示未获取服务器的值
     */
    private int cachedReadLimit = -1;
    /**
     * 每日看视频的新闻数
     */
    private int cachedVideoLimit = -1;

    private TaskConfigManager() {
        // The model is tied to a presenter built on the application context rather than to a
        // screen.
        model = new TaskModel(new TaskPresenter(App.getAppContext()));
    }

    public static TaskConfigManager getInstance() {
        if (instance == null) {
            synchronized (TaskConfigManager.class) {
                if (instance == null) {
                    instance = new TaskConfigManager();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        model.refreshTasks();
    }


    public int getRewardGold() {
        // With no configs loaded, the default 16 is returned and nothing is cached, so a call made
        // after loading still scans the list.
        if (tasks == null || tasks.size() == 0) {
            return 16;
        }
        // A cached value is kept even when TaskModel later assigns a new tasks list; only reset()
        // clears it.
        if (cachedRewardGold != -1) {
            return cachedRewardGold;
        }
        // The loop keeps the first gold entry of the last matching type-5 task. If no task
        // matches, -1 is returned, and the scan repeats on the next call.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).type == 5 && tasks.get(i).award.gold != null && tasks.get(i).award.gold.size() > 0) {
                cachedRewardGold = tasks.get(i).award.gold.get(0);
            }
        }
        return cachedRewardGold;
    }

    public int getReadLimit() {
        if (tasks == null || tasks.size() == 0) {
            return 30;
        }
        if (cachedReadLimit != -1) {
            return cachedReadLimit;
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).type == 6) {
                // The last type-6 task wins, and a var2 of 0 or less, or no type-6 task at all,
                // becomes 30: var2 = 0 gives 30, while var2 = 50 gives 50.
                cachedReadLimit = tasks.get(i).var2;
            }
        }

        if (cachedReadLimit <= 0) {
            cachedReadLimit = 30;
        }
        return cachedReadLimit;
    }


    public int getVideoLimit() {
        if (tasks == null || tasks.size() == 0) {
            return 300;
        }
        if (cachedVideoLimit != -1) {
            return cachedVideoLimit;
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).type == 23) {
                cachedVideoLimit = tasks.get(i).var2;
            }
        }
        // A missing type-23 task falls back to the default 300 and caches it.
        if (cachedVideoLimit < 0) {
            cachedVideoLimit = 300;
        }
        return cachedVideoLimit;
    }

    public int getRemainingReads() {
        int read = PrefsUtils.getInt(App.getAppContext(), "read_reward_num", 0);
        // -1 is the marker reset() writes and counts as 30 reads, so with a limit of 30 the result
        // is 0; a stored 12 with a limit of 30 gives 18.
        read = read == -1 ? 30 : read;
        return TaskConfigManager.getInstance().getReadLimit() - read;
    }

    public void reset() {
        // Clearing the caches here is how the getters pick up a newly assigned tasks list.
        tasks.clear();
        cachedRewardGold = -1;
        cachedReadLimit = -1;
        cachedVideoLimit = -1;
        PrefsUtils.putInt(App.getAppContext(), "read_reward_num", -1);
    }

}
