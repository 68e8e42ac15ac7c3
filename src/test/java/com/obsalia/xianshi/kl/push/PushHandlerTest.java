package com.obsalia.xianshi.kl.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubhost.Host;

import static com.obsalia.xianshi.kl.push.PushMessageTest.message;
import static com.obsalia.xianshi.kl.push.PushMessageTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PushHandler's rules for a message's payload (UPushIntentService hands every message to it). */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

    public static class Received {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PushEvent event) {
            events.add(event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    static void handle(String message) {
        // Every message here is handled with the same false second argument.
        PushHandler.getInstance().handlePushMessage(message, false);
    }

    @After
    public void enableApp() {
        App.enabled = true;
    }

    @Test
    public void messagesWithoutALinkOrUnreadableOnesAreDropped() {
        handle("{\"msg_id\":\"m\",\"body\":{\"title\":\"无链接\"}}");
        // The link sits under url instead of link, the key message() uses, so this message counts
        // as having no link.
        handle("{\"msg_id\":\"m\",\"body\":{\"title\":\"其他\"},\"extra\":{\"url\":\"dapp://wallet\"}}");
        handle("not a message");
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCommentOnlyRefreshesTheMessageDotAndATaskChangeIsAppliedAtOnceWithoutNotifications() {
        Received received = new Received();
        EventBus.getDefault().register(received);
        try {
            handle(message("新评论", "dapp://comment"));
            // num=3 in the link ends up as read_reward_num 3.
            handle(message("阅读奖励", "dapp://taskChange?type=6&gold=10&num=3&taskId=1"));
        } finally {
            EventBus.getDefault().unregister(received);
        }
        // Only the comment message reached the subscriber; taskChange posted no PushEvent.
        assertEquals(1, received.events.size());
        assertEquals(3, PrefsUtils.getInt(app, "read_reward_num", 0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aForcedLogoutShowsItsDialogInFrontAndANotificationInTheBackground() {
        handle(message("账号在其他设备登录", "dapp://logout"));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(4, dialog.getIntExtra("ADD_VIEW_TYPE", 0));
        assertFalse(App.enabled);
        // Reset by hand so the background case starts enabled and can show that it stays true.
        App.enabled = true;

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // Listing the app's own process as IMPORTANCE_CACHED makes the second logout count as
        // arriving in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        handle(message("账号在其他设备登录", "dapp://logout"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(UPushNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(App.enabled);
    }

    @Test
    public void noNotificationShowsWhileTheReminderSwitchIsOff() {
        Host host = new Host();
        // The switch is turned off before handling: the message still leads to one service run,
        // but no notification is posted.
        PrefsUtils.putBoolean(app, "key_setting_message_remind_switch", false);
        handle(message("活动", "https://example.com/event"));
        assertEquals(1, host.runServices().size());
        assertTrue(notifications().isEmpty());
    }
}
