/*
 * Singleton that routes incoming push payloads by their "link" extra. handlePushMessage parses the
 * JSON into a UMessage, takes the link and passes its Uri to LinkHandler.dispatchUri, which calls
 * back one method per link kind. For web, comment, task, wallet and news links a system push
 * becomes a click broadcast to NotificationBroadcast, so the link opens without a notification. An
 * in-app push starts UPushNotificationService to show one, except comment links, which post a
 * PushEvent. Guide, logout and task-change links ignore isSystem.
 */
package com.obsalia.xianshi.kl.push;

import android.content.Intent;
import android.net.Uri;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.ui.task.TaskUriHandler;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.LinkHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 推送消息处理器
 */
public class PushHandler {

    /**
     * Private so the only instance is the one built by InstanceHolder.
     */
    private PushHandler() {
    }

    public static PushHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * lazily and once, guarded by class initialisation.
     */
    private static final class InstanceHolder {
        private static final PushHandler INSTANCE = new PushHandler();
    }

    /************************************************************************************
     * 消息处理
     ************************************************************************************/

    public void handlePushMessage(final String message, final boolean isSystem) {
        try {
            final UMessage umessage = new UMessage(new JSONObject(message));

            // Same lookup as in NotificationBroadcast: the first "link" entry is used, and a
            // payload without one is ignored entirely.
            String deeplink = null;
            if (umessage.extra != null) {
                for (Map.Entry<String, String> entry : umessage.extra.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals("link")) {
                        deeplink = value;
                        break;
                    }
                }
            }

            if (deeplink == null) return;

            // Held as a final local so the task-change callback can pass the same Uri on.
            final Uri uri = Uri.parse(deeplink);
            LinkHandler.dispatchUri(uri, new LinkHandler.LinkCallback() {
                @Override
                public void onWebLink() {
                    if (isSystem) {
                        sendClickBroadcast(message, isSystem);
                    } else {
                        startPushService(message);
                    }
                }

                @Override
                public void onCommentLink() {
                    if (isSystem) {
                        sendClickBroadcast(message, isSystem);
                    } else {
                        // In-app comment pushes only post an event, without any
                        // notification.
                        EventBus.getDefault().post(new PushEvent());
                    }
                }

                @Override
                public void onTaskLink() {
                    if (isSystem) {
                        sendClickBroadcast(message, isSystem);
                    } else {
                        startPushService(message);
                    }
                }

                @Override
                public void onWalletLink() {
                    if (isSystem) {
                        sendClickBroadcast(message, isSystem);
                    } else {
                        startPushService(message);
                    }
                }

                @Override
                public void onGuideLink() {
                    // Guide links always show a notification, whatever the isSystem value.
                    startPushService(message);
                }

                @Override
                public void onNewsLink() {
                    if (isSystem) {
                        sendClickBroadcast(message, isSystem);
                    } else {
                        startPushService(message);
                    }
                }

                @Override
                public void onLogoutLink() {
                    // In the background a notification is shown. In the foreground a dialog of
                    // type 4 is shown and App.enabled is cleared.
                    boolean appBackground = DensityUtil.isProcessInBackground(App.getAppContext(), "com.obsalia.xianshi.kl");
                    if (appBackground) {
                        startPushService(message);
                    } else {
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        Intent intent = new Intent(App.getAppContext(), BaseDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ADD_VIEW_TYPE", 4);
                        App.getAppContext().startActivity(intent);
                        App.enabled = false;
                    }
                }

                @Override
                public void onTaskChangeLink() {
                    // Task-change links are handed over directly, for both system and in-app pushes.
                    TaskUriHandler.handleTaskUri(uri);
                }
            });

        } catch (Exception e) {
            // Malformed JSON or a failing parse lands here and the message is dropped after
            // printing.
            e.printStackTrace();
        }
    }

    /**
     * The raw JSON string is forwarded unchanged under "UmengMsg", where UPushNotificationService
     * parses it again.
     */
    private void startPushService(String message) {
        Intent intent = new Intent();
        intent.setClass(App.getAppContext(), UPushNotificationService.class);
        intent.putExtra("UmengMsg", message);
        App.getAppContext().startService(intent);
    }

    // 发送通知点击广播
    public void sendClickBroadcast(String message, boolean isSystem) {
        // Builds the same extras as a notification click (ACTION 0x0A), so NotificationBroadcast
        // treats this as the user opening the message.
        Intent intent = new Intent(App.getAppContext(), NotificationBroadcast.class);
        intent.putExtra("MSG", message);
        intent.putExtra("ACTION", 0x0A);
        intent.putExtra("IS_SYSTEM", isSystem);
        App.getAppContext().sendBroadcast(intent);
    }

}
