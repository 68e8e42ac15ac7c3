/*
 * Reads the query parameters of a task-completion URI and reacts by task type: it stores the read
 * count, posts events, or opens a gold reward dialog with a sound when the screen tied to that
 * type is showing. A type of 0 is resolved through the configs in TaskConfigManager, which also
 * supplies the read and video limits. Any number that fails to parse ends the handling with no
 * effect beyond what was already done.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.event.CloseEvent;
import com.obsalia.xianshi.kl.event.EmptyEvent;
import com.obsalia.xianshi.kl.event.NoopEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentsActivity;
import com.obsalia.xianshi.kl.ui.feed.detail.NewsDetailActivity;
import com.obsalia.xianshi.kl.ui.video.VideoFragment;
import com.obsalia.xianshi.kl.ui.wallet.WalletActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

public class TaskUriHandler {
    private static void showRewardDialog(final Context context, final int taskType, final int coinNums, final int readnum, final int continueNum) {
        // Zero gold shows no dialog and plays no sound.
        if (coinNums == 0) {
            return;
        }
        Intent dialogIntent = new Intent(context, BaseDialogActivity.class);
        dialogIntent.putExtra("ADD_VIEW_TYPE", 6);//金币弹窗
        dialogIntent.putExtra("intent_task_type", taskType);
        dialogIntent.putExtra("intent_reward_gold", coinNums);
        dialogIntent.putExtra("intent_already_read", readnum);
        dialogIntent.putExtra("intent_chance_residue", continueNum);
        // The dialog is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an Activity.
        dialogIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);
        playRewardSound(App.getAppContext());
    }

    private static void playRewardSound(Context context) {
        //播放金币音效
        MediaPlayer player = MediaPlayer.create(context, R.raw.reward);
        // Released once the sound has played, so players do not pile up over many rewards.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();//开始播放声音
    }

    /**
     * 处理完成任务，返回的uri，解析上级页面要显示的金币弹窗
     */
    public static void handleTaskUri(Uri uri) {

        String gold = uri.getQueryParameter("gold");
        String taskId = uri.getQueryParameter("taskId");
        String numStr = uri.getQueryParameter("num");
        String typeStr = uri.getQueryParameter("type");
        try {
            // A missing or non-numeric type throws NumberFormatException, which is caught below;
            // an unknown taskId yields -1, which matches no branch.
            int type = Integer.valueOf(typeStr);
            //type为0时，按taskId从任务配置中查找类型
            type = type == 0 ? findTaskType(taskId) : type;
            if (type == 6) {
                int read = Integer.valueOf(numStr);
                // The read count is saved before gold is parsed, so a bad gold value still updates
                // the count but skips the dialog and the NoopEvent.
                PrefsUtils.putInt(App.getAppContext(), "read_reward_num", read);
                if (NewsDetailActivity.visible) {
                    // The remaining chances are the read limit minus the reads: a limit of 30 and
                    // a num of 12 give 18.
                    showRewardDialog(App.getAppContext(), type, Integer.valueOf(gold), read, TaskConfigManager.getInstance().getReadLimit() - read);
                }
                EventBus.getDefault().post(new NoopEvent());

            } else if (type == 8) {
                if (NewsDetailActivity.visible || CommentsActivity.visible) {
                    showRewardDialog(App.getAppContext(), type, Integer.valueOf(gold), 0, 0);
                }
            } else if (type == 23) {
                // The dialog gets num as the watched count and the video limit minus num as the
                // remaining count: 300 and 40 give 260.
                if (VideoFragment.visibleToUser) {
                    //视频播放中才展示
                    showRewardDialog(App.getAppContext(), type, Integer.valueOf(gold), Integer.valueOf(numStr), TaskConfigManager.getInstance().getVideoLimit() - Integer.valueOf(numStr));
                }
            } else if (type == 13) {
                // Types 13 and 15 only post their events and never show a dialog.
                EventBus.getDefault().post(new EmptyEvent());
            } else if (type == 15) {
                EventBus.getDefault().post(new CloseEvent());
            } else if (type == 4 || type == 16) {
                //任务页可见时才展示
                if (TaskFragment.visible) {
                    showRewardDialog(App.getAppContext(), type, Integer.valueOf(gold), 0, 0);
                }
            } else if (type == 22) {
                if (WalletActivity.isForeground) {
                    showRewardDialog(App.getAppContext(), type, Integer.valueOf(gold), 0, 0);
                }
            }
        } catch (NumberFormatException e) {
            //参数无法解析时忽略
        }
    }

    private static int findTaskType(String taskId) {
        // Ids are compared as decimal strings, so taskId has to match exactly, and the type of the
        // first matching config is returned.
        if (TaskConfigManager.getInstance().tasks == null || taskId == null) {
            return -1;
        }
        for (TaskConfEntity conf : TaskConfigManager.getInstance().tasks) {
            if (String.valueOf(conf.id).equals(taskId)) {
                return conf.type;
            }
        }
        return -1;
    }
}
