/*
 * Turns each start's push payload into one visible notification. onStartCommand parses the
 * "UmengMsg" JSON extra. It reports the previously shown lastMessage as dismissed, since it is
 * about to be replaced, then calls showNotification. That method clears the app's notifications
 * and posts the new one, with click and delete PendingIntents aimed at NotificationBroadcast. The
 * static lastMessage is shared with NotificationBroadcast, which nulls it on click or dismiss.
 * Each start stops itself by its startId.
 */
package com.obsalia.xianshi.kl.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示通知服务
 */
public class UPushNotificationService extends Service {

    /**
     * This is the message behind the notification currently shown. It is shared across service
     * starts and cleared by NotificationBroadcast on click or dismiss.
     */
    public static UMessage lastMessage;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no payload, so the default Service result is returned without
        // posting anything.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String umengMsg = intent.getStringExtra("UmengMsg");
        try {
            UMessage message = new UMessage(new JSONObject(umengMsg));
            // The old message is reported dismissed before the new one is shown, because cancelAll
            // in showNotification removes it without firing its delete intent.
            if (lastMessage != null) { // 有上一条消息
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
            }
            showNotification(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The notification is posted, so the service stops and is not restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /************************************************************************************
     * 显示通知
     ************************************************************************************/

    private void showNotification(UMessage message) {

        // 提示消息开关
        boolean pushSwitch = PrefsUtils.getBoolean(UPushNotificationService.this, "key_setting_message_remind_switch", true);
        // The setting defaults to true when never saved; when off, the method returns before
        // lastMessage is updated or anything is posted.
        if (!pushSwitch) return;

        // cancelAll runs before notify, so the id only has to name the one notification posted
        // here.
        int id = new Random(System.nanoTime()).nextInt();
        lastMessage = message;
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyManager != null) {
            // Removes every notification of this app, leaving the new push as the only one
            // visible.
            mNotifyManager.cancelAll();

            Notification.Builder builder = new Notification.Builder(UPushNotificationService.this);
            // From API 26 a notification needs a channel; creating the same channel id on each
            // call keeps the user's existing channel settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "umeng_push_channel_id";
                builder = new Notification.Builder(App.getAppContext(), channelId);

                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mNotifyManager.createNotificationChannel(channel);
            }
            builder.setContentTitle(message.title)        // 设置通知栏标题
                    .setContentText(message.text)         // 设置通知栏显示内容
                    .setTicker(message.ticker)            // 通知首次出现在通知栏，带上升动画效果的
                    .setWhen(System.currentTimeMillis())  // 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                    .setSmallIcon(R.drawable.ic_circle_default)   // 设置通知小ICON
                    .setAutoCancel(true);
            Notification notification = builder.getNotification();

            // Each payload flag adds its default independently; a message with only play_sound set
            // gets DEFAULT_SOUND alone.
            if (message.play_sound) notification.defaults |= Notification.DEFAULT_SOUND;
            if (message.play_lights) notification.defaults |= Notification.DEFAULT_LIGHTS;
            if (message.play_vibrate) notification.defaults |= Notification.DEFAULT_VIBRATE;

            PendingIntent contentIntent = createClickIntent(UPushNotificationService.this, message);
            PendingIntent deleteIntent = createDismissIntent(UPushNotificationService.this, message);
            notification.contentIntent = contentIntent;
            notification.deleteIntent = deleteIntent;

            mNotifyManager.notify(id, notification);
        }
    }

    /**
     * The request code is the current time truncated to int, and FLAG_CANCEL_CURRENT replaces any
     * earlier PendingIntent with that code, so each notification carries its own MSG extra.
     */
    public PendingIntent createClickIntent(Context context, UMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", message.getRaw().toString());
        intent.putExtra("ACTION", 0x0A);
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent createDismissIntent(Context context, UMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", message.getRaw().toString());
        intent.putExtra("ACTION", 0x0B);
        // Using time + 1 keeps this request code apart from the click intent built just before; if
        // the click used N, this uses N + 1.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
