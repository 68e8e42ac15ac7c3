/*
 * Loads the task screen's data through a chain of requests and turns it into the list the task
 * fragment shows; it also handles sign-in, sign configuration, the user's sign history and profile
 * ads. loadCategories fetches the categories, loadTaskConfigs then fetches the configs into
 * TaskConfigManager, and loadTaskStatusAndBuild fetches the statuses, records today's read count
 * and hands the built list to the presenter. The three list fields carry the results between these
 * callbacks and are cleared once the list is built, so each build needs a fresh chain that starts
 * at loadCategories. refreshTasks is a shorter path: it refetches configs and statuses only to
 * update the read count and post a NoopEvent. The server time kept in preferences is the reference
 * for the same-day and newbie-age checks.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.util.Log;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;
import com.obsalia.xianshi.kl.entity.ServerConfigEntity;
import com.obsalia.xianshi.kl.entity.TaskBean;
import com.obsalia.xianshi.kl.entity.TaskCategoryEntity;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.entity.TaskContentBean;
import com.obsalia.xianshi.kl.entity.TaskStatusEntity;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.event.NoopEvent;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskModel extends BaseModel<TaskPresenter> {
    private static boolean debug;

    /**
     * These are the categories, configs and statuses from the current load chain. Each is set by
     * its callback, read by buildTaskList and then cleared and nulled there.
     */
    private List<TaskCategoryEntity> categories;

    private List<TaskConfEntity> taskConfigs;

    private List<TaskStatusEntity> taskStatuses;

    TaskModel(TaskPresenter taskPresenter) {
        super(taskPresenter);
    }


    /**
     * 先拉取分类和config，然后拉取status，收到拉取的数据后，在 {@link #loadTaskStatusAndBuild()} 中
     * 组装最终的数据，并通过回调展示
     */
    public void loadCategories() {
        // Every step of the chain checks login again, so a logout between replies stops the chain
        // without any callback.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        subscribe(api.getTaskCategories(), new DataCallback<BaseResult<List<TaskCategoryEntity>>>() {
            @Override
            public void onData(BaseResult<List<TaskCategoryEntity>> result) {
                // The reply's timestamp becomes the server time that applyTaskStatuses and
                // buildTaskList compare against.
                PrefsUtils.putLong(App.getAppContext(), "current_server_time", result.getTimestamp());
                categories = result.getData();
                loadTaskConfigs();
            }

        }, false, null);
    }

    public void signIn(int day) {
        subscribe(api.signIn(day), new DataCallback<BaseResult<List<NewsEntry>>>() {
            @Override
            public void onData(BaseResult<List<NewsEntry>> result) {
                // A ret of 0 counts as success; any other ret, and a request error through the
                // ResultCallback, both report failure.
                if (result.getRet() == 0)
                    getPresenter().showSignInSuccess();
                else {
                    getPresenter().showSignInFailure();
                }

            }
        }, true, new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                getPresenter().showSignInFailure();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public void submitTask(final String actionUri) {
        // The login call's outcome is relayed to the view: success asks it to refresh the task
        // state, and failure shows the message.
        super.login(actionUri, true, new AuthView.AuthCallback() {
            @Override
            public void onSuccess() {
                //任务成功，刷新任务状态
                getPresenter().showTaskRefreshed();
            }

            @Override
            public void onFailure(String errorMessage) {
                getPresenter().showMessage(errorMessage);
            }
        });
    }

    public void loadSignConfig() {
        subscribe(api.getServerConfig(), new DataCallback<BaseResult<ServerConfigEntity>>() {
            @Override
            public void onData(BaseResult<ServerConfigEntity> result) {
                // Only a ret of 0 is acted on: the sign configuration is saved to preferences and
                // passed to the view, while other replies and errors are dropped.
                if (result.getRet() == 0) {
                    PrefsUtils.putList(App.getAppContext(), "days_before_golds_list", result.getData().getSignConf());
                    getPresenter().showSignDays(result.getData().getSignConf());
                }
            }
        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    private void loadTaskConfigs() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        subscribe(api.getTaskConfig(), new DataCallback<BaseResult<List<TaskConfEntity>>>() {
            @Override
            public void onData(BaseResult<List<TaskConfEntity>> result) {
                // An empty reply keeps the previous configs, the ones TaskConfigManager holds (none
                // on the first load).
                if (result.getData() != null && result.getData().size() != 0) {
                    TaskConfigManager.getInstance().tasks = result.getData();
                }
                // A copy is taken because buildTaskList clears taskConfigs afterwards; without the
                // copy, the manager's list would be emptied too.
                taskConfigs = new ArrayList<>(TaskConfigManager.getInstance().tasks);
                loadTaskStatusAndBuild();
            }
        }, false, null);
    }

    /**
     * 刷新服务器端的配置，并拉取任务状态
     */
    public void refreshTasks() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        subscribe(api.getTaskConfig(), new DataCallback<BaseResult<List<TaskConfEntity>>>() {
            @Override
            public void onData(BaseResult<List<TaskConfEntity>> result) {
                // Unlike loadTaskConfigs, an empty reply ends here, with no status request, no
                // read-count update and no NoopEvent.
                if (result.getData() != null && result.getData().size() != 0) {
                    TaskConfigManager.getInstance().tasks = result.getData();
                    loadTaskStatuses(result.getData());
                }

            }
        }, false, null);
    }

    private void loadTaskStatuses(final List<TaskConfEntity> configs) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        subscribe(api.getTasks(), new DataCallback<BaseResult<List<TaskStatusEntity>>>() {
            @Override
            public void onData(BaseResult<List<TaskStatusEntity>> result) {
                applyTaskStatuses(result, configs);
            }
        }, false, null);
    }

    /**
     * 设置阅读数，并发出通知，更新任务完成进度
     */
    private void applyTaskStatuses(BaseResult<List<TaskStatusEntity>> result, List<TaskConfEntity> configs) {
        List<TaskStatusEntity> taskStatuses = result.getData();
        boolean read = false;
        // Only statuses of type-6 tasks set the read count, and only when their lastTime falls on
        // the same day as the stored server time; a status from an earlier day is ignored.
        for (TaskStatusEntity statusEntity : taskStatuses) {
            int id = statusEntity.taskId;
            for (TaskConfEntity config : configs) {
                if (id == config.id && config.type == 6) {
                    // On the refreshTasks path, the server time compared here is whichever value
                    // loadCategories or loadUserSign last stored, not a time from this reply.
                    if (DateUtils.isSameDayFormat(PrefsUtils.getLong(App.getAppContext(), "current_server_time", 0), statusEntity.lastTime)) {
                        read = true;
                        PrefsUtils.putInt(App.getAppContext(), "read_reward_num", statusEntity.num);
                    }
                }
            }
        }
        // When nothing matched today, the count is reset to 0, but only if both lists are
        // non-empty; an empty list leaves the stored count as it was.
        if (configs.size() > 0 && taskStatuses.size() > 0 && !read) {
            PrefsUtils.putInt(App.getAppContext(), "read_reward_num", 0);
        }
        // The event is posted whether or not the count changed.
        EventBus.getDefault().post(new NoopEvent());
    }

    private void loadTaskStatusAndBuild() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        //拉取任务状态，标记完成状态
        subscribe(api.getTasks(), new DataCallback<BaseResult<List<TaskStatusEntity>>>() {

            @Override
            public void onData(final BaseResult<List<TaskStatusEntity>> result) {
                // Kept for buildTaskList, which runs right after on the same list.
                taskStatuses = result.getData();
                //设置阅读数
                applyTaskStatuses(result, taskConfigs);
                getPresenter().showTaskList(buildTaskList());
            }

        }, false, null);
    }


    private List<Object> buildTaskList() {
        //移除未完成的任务状态
        removeFinishedTasks();
        List<Object> taskBeans = new ArrayList<>();
        TaskContentBean contentBean1 = new TaskContentBean();
        contentBean1.id = 1;
        contentBean1.contentTitle = DensityUtil.getString(R.string.newbie_tasks);
        contentBean1.icon = R.drawable.task_newbie_icon;
        taskBeans.add(contentBean1);

        if (categories != null && !categories.isEmpty()) {
            for (TaskCategoryEntity taskCategoryEntity : categories) {
                TaskBean taskBean = new TaskBean();
                taskBean.mTaskCategoryEntity = taskCategoryEntity;
                taskBean.mTaskConfEntities = new ArrayList<>();
                //为任务分类赋值
                for (TaskConfEntity taskConfEntity : taskConfigs) {
                    if (taskConfEntity.category == taskCategoryEntity.id) {
                        taskBean.mTaskConfEntities.add(taskConfEntity);
                    }
                }

                //该分类下没有任务，不显示
                if (taskBean.mTaskConfEntities.size() == 0) {
                    continue;
                }
                //统计已完成的任务数
                int cnt = 0;
                for (TaskConfEntity c : taskBean.mTaskConfEntities) {
                    boolean contain = false;
                    for (TaskStatusEntity taskStatusEntity : taskStatuses) {
                        if (taskStatusEntity.taskId == c.id) {
                            contain = true;
                        }
                    }

                    if (contain) {
                        cnt++;
                    }
                }

                //所有任务是否都已经完成状态
                if (cnt != taskBean.mTaskConfEntities.size()) {
                    //分类是新手任务
                    if (taskBean.mTaskCategoryEntity.type == 1) {
                        //特殊逻辑，如果注册时间超过keep指定天数，不再展示这类新手任务
                        if (taskBean.mTaskCategoryEntity.keep != 0) {
                            // The registration time is read as an int, and the keep check works in
                            // seconds. With keep = 7 the limit is 604800, so a server time 700000
                            // past registration hides the category, while 600000 keeps it.
                            long time = PrefsUtils.getInt(App.getAppContext(), "user_register_time", 0);
                            long currentTime = PrefsUtils.getLong(App.getAppContext(), "current_server_time", 0);
                            if (debug) {
                                Log.d("TaskModelImpl", "registerTime:" + time + "," + "currentServerTime:" + currentTime);
                            }
                            if (currentTime - time > taskBean.mTaskCategoryEntity.keep * 86400L) {
                                if (debug) {
                                    Log.d("TaskModelImpl", "注册时间大于一定天数了，不再展示这条新手任务！");
                                }
                                continue;
                            } else {
                                taskBeans.add(taskBean);
                            }
                        } else {
                            taskBeans.add(taskBean);
                        }
                    }
                }
            }
        }
        //如果只有一个内容头部，没有新手任务，移除头部
        if (taskBeans.size() == 1) {
            taskBeans.remove(0);
        }




        // The everyday header with id 2 is always added, even when no type-2 category follows, and
        // type-2 categories appear whatever their completion state.
        TaskContentBean contentBean = new TaskContentBean();
        contentBean.id = 2;
        contentBean.contentTitle = DensityUtil.getString(R.string.everyday_tasks);
        contentBean.icon = R.drawable.task_everyday_icon;
        taskBeans.add(contentBean);
        if (categories != null && !categories.isEmpty()) {
            for (TaskCategoryEntity taskCategoryEntity : categories) {
                TaskBean taskBean = new TaskBean();
                taskBean.mTaskCategoryEntity = taskCategoryEntity;
                taskBean.mTaskConfEntities = new ArrayList<>();
                //为任务分类赋值
                for (TaskConfEntity taskConfEntity : taskConfigs) {
                    if (taskConfEntity.category == taskCategoryEntity.id) {
                        taskBean.mTaskConfEntities.add(taskConfEntity);
                    }
                }

                //该分类下没有任务，不显示
                if (taskBean.mTaskConfEntities.size() == 0) {
                    continue;
                }
                //分类是每日任务
                if (taskBean.mTaskCategoryEntity.type == 2) {
                    taskBeans.add(taskBean);
                }
            }
        }

        //清空数据
        if (categories != null) {
            categories.clear();
            categories = null;
        }
        if (taskConfigs != null) {
            taskConfigs.clear();
            taskConfigs = null;
        }
        if (taskStatuses != null) {
            taskStatuses.clear();
            taskStatuses = null;
        }

        return taskBeans;

    }

    /**
     * taskStatuses中移除未完成的任务状态
     */
    private void removeFinishedTasks() {
        for (Iterator<TaskStatusEntity> iterator = taskStatuses.iterator(); iterator.hasNext(); ) {
            TaskStatusEntity status = iterator.next();
            //0，表示未完成
            if (status.status == 0) {
                iterator.remove();
            }
        }

        if (debug) {
            for (TaskStatusEntity status : taskStatuses) {
                Log.d("TaskModelImpl", "已经完成的任务，taskId：" + status.taskId);
            }
        }

    }

    public void loadUserSign(final String userId) {
        //获取用户连续签到的天数
        final String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        subscribe(api.getUserInfo(userId, deviceToken), new DataCallback<BaseResult<UserEntity>>() {
            @Override
            public void onData(BaseResult<UserEntity> result) {
                // Like loadCategories, this reply refreshes the stored server time; the
                // consecutive-day count and the sign list are saved before the view is updated.
                PrefsUtils.putLong(App.getAppContext(), "current_server_time", result.getTimestamp());
                //保存的是连续签到的天数
                PrefsUtils.putInt(App.getAppContext(), "always_login_day_num", result.getData().getUser().keepDay);
                PrefsUtils.putList(App.getAppContext(), "sign_in_list", result.getData().getUser().signs);
                getPresenter().showSignStatus(result.getData().getUser().keepDay, result.getData().getUser().signs);

            }
        }, false, null);
    }

    public void loadProfileAds() {
        subscribe(api.getActivities(), new DataCallback<BaseResult<List<ProfileADEntity>>>() {
            @Override
            public void onData(BaseResult<List<ProfileADEntity>> result) {
                // Ads reach the view only on a ret of 0; other replies are dropped.
                if (result.getRet() == 0) {
                    getPresenter().showProfileAds(result.getData());
                }
            }
        }, false, null);
    }
}
