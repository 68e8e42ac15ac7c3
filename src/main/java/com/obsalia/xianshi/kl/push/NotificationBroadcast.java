/*
 * Handles click and dismiss broadcasts for push notifications, coming from the PendingIntents
 * built in UPushNotificationService or from PushHandler.sendClickBroadcast. The "MSG" extra is
 * parsed back into a UMessage. Both actions report to UTrack and null the shared
 * UPushNotificationService.lastMessage. A click also reads the "link" extra and opens the app with
 * it under "push_notification_bundle". Parse failures and other exceptions are caught and only
 * printed, so a bad payload opens nothing.
 */
package com.obsalia.xianshi.kl.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知栏消息广播接收器
 */
public class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("MSG");
        // A missing ACTION extra gives -1, which reaches the default branch, so the message is
        // parsed but nothing is reported or opened.
        int action = intent.getIntExtra("ACTION", -1);// 消息交互动作
        boolean isSystem = intent.getBooleanExtra("IS_SYSTEM", false);// 系统推送
        try {
            UMessage message = new UMessage(new JSONObject(msg));
            switch (action) {
                //=========================================================================
                case 0x0A: // 打开通知
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Nulling the shared message here stops UPushNotificationService from
                    // reporting this clicked message as dismissed when the next notification
                    // replaces it.
                    UPushNotificationService.lastMessage = null;
                    UTrack.getInstance(context).trackMsgClick(message);

                    // The first entry whose key equals "link" wins; for extra {"link": "x"} the
                    // deeplink becomes "x", and a null or link-free extra leaves it null.
                    String deeplink = null;
                    if (message.extra != null) {
                        for (Map.Entry<String, String> entry : message.extra.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (key.equals("link")) {
                                deeplink = value;
                                break;
                            }
                        }
                    }

                    // A click without a link is still tracked above but opens no screen.
                    if (deeplink == null) return;

                    // While the app's process runs, MainActivity is opened; otherwise the app is
                    // launched through its launch intent.
                    if (DensityUtil.isProcessRunning(context, "com.obsalia.xianshi.kl")) {
                        Intent i = new Intent(context, MainActivity.class);
                        // NEW_TASK is needed to start an activity from a receiver context;
                        // CLEAR_TOP brings an existing MainActivity forward and finishes
                        // activities above it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The same extra key is used by launchMainApp, so MainActivity receives
                        // the link under one key on both paths.
                        i.putExtra("push_notification_bundle", deeplink);
                        context.startActivity(i);
                    } else {
                        launchMainApp(context, deeplink);
                    }
                    break;
                //=========================================================================
                case 0x0B: // 删除通知
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Cleared as on click, so the next notification doesn't report it again.
                    UPushNotificationService.lastMessage = null;
                    UTrack.getInstance(context).trackMsgDismissed(message);
                    break;
                //=========================================================================
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the package has no launch intent, nothing is started and the link is dropped silently.
     */
    private void launchMainApp(Context context, String scheme) {
        final PackageManager pm = context.getPackageManager();
        Intent appIntent = pm.getLaunchIntentForPackage("com.obsalia.xianshi.kl");
        if (appIntent != null) {
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            appIntent.putExtra("push_notification_bundle", scheme);
            context.startActivity(appIntent);
        }
    }

}
