package com.obsalia.xianshi.kl.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.xianshi.kl.ui.feed.detail.NewsDetailActivity;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.splash.WelcomeActivity;
import com.obsalia.xianshi.kl.ui.wallet.WalletActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a message from the push service becomes a notification whose tap opens what its link names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** A message as Umeng's push service delivers it, with the app's link in its extras. */
    public static String message(String title, String link) {
        // Title and link are pasted into the JSON as they are, so neither may hold a quote or
        // backslash; the title also fills ticker, and the link sits under extra.link.
        return "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"title\":\"" + title
                + "\",\"text\":\"点击查看\",\"ticker\":\"" + title + "\"},\"extra\":{\"link\":\"" + link + "\"}}";
    }

    /** Plays the push service: the message goes to the service the app registered with Umeng. */
    static void push(Host host, String message) {
        Context app = Host.app();
        // PushAgent names the service class, so the intent reaches whatever service the app
        // registered; startService only queues it and runServices then runs it.
        app.startService(new Intent(app, PushAgent.getInstance(app).getPushIntentServiceClass()).putExtra("body", message));
        host.runServices();
    }

    public static List<Notification> notifications() {
        // Returns every notification posted so far; tests expecting one check the size or take
        // index 0.
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** Whether a view in the tree holds the text, shown yet or not. */
    public static boolean shows(View view, String text) {
        // Compares the whole text, so a view holding only part of it is not a match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Recurses depth-first through the children without checking visibility, so hidden views
        // count too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aClickedCustomActionMessageShowsItsCustomText() throws Exception {
        Host host = new Host();
        host.launch();
        Context app = Host.app();
        // plays the push service: its own notification was tapped
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, new com.umeng.message.entity.UMessage(
                new org.json.JSONObject("{\"body\":{\"after_open\":\"go_custom\",\"custom\":\"活动开始了\"}}")));
        host.settle();
        assertEquals("活动开始了", Host.toast());
    }

    @Test
    public void aPushedArticleShowsAsANotificationWhoseTapOpensTheArticle() throws Exception {
        Host host = new Host();
        host.signIn("13800000101");
        assertTrue(host.launch() instanceof MainActivity);

        // newsId=9 leads the tap to the detail screen of article 9, whose title is checked below.
        push(host, message("今日推荐", "dapp://news?newsId=9"));
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("今日推荐", shadowOf(shown.get(0)).getContentTitle().toString());

        shown.get(0).contentIntent.send();
        Activity detail = host.settle();
        assertTrue(detail instanceof NewsDetailActivity);
        assertTrue(shows(detail.getWindow().getDecorView(), "跑步新手第一个月，每周三次就够了"));
    }

    @Test
    public void withoutTheAppsProcessTheTapStartsTheAppThroughTheWelcomeScreen() throws Exception {
        Host host = new Host();
        host.signIn("13800000102");
        push(host, message("零钱到账", "dapp://wallet"));
        // Only the push channel's process runs (the app's own is not listed), as after the app was closed.
        ActivityManager.RunningAppProcessInfo channel = new ActivityManager.RunningAppProcessInfo();
        channel.processName = Host.app().getPackageName() + ":channel";
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // With only the :channel process listed, the app's own process looks not to be running.
        shadowOf(am).setProcesses(Collections.singletonList(channel));

        notifications().get(0).contentIntent.send();
        // Idling the main looper lets the sent intent be handled, so the first started activity
        // can be peeked before settle moves on.
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued, so settle can still go on from WelcomeActivity to
        // WalletActivity.
        Intent launch = shadowOf(Host.app()).peekNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(host.settle() instanceof WalletActivity);
    }

    @Test
    public void aMessageThroughTheMeizuChannelIsHandledTheSameWay() throws Exception {
        Host host = new Host();
        // setPackage keeps the broadcast to the app's own receivers; the message rides in the
        // message extra.
        Intent meizu = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(Host.app().getPackageName())
                .putExtra("message", message("魅族通道", "https://example.com/page"));
        Host.app().sendBroadcast(meizu);
        // settle lets the receiver run and queue the service; runServices then runs it so the
        // notification exists.
        host.settle();
        host.runServices();
        assertEquals("魅族通道", shadowOf(notifications().get(0)).getContentTitle().toString());
    }
}
