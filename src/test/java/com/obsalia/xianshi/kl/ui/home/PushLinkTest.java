/*
 * Plays notification taps on a running home screen and checks where each link lands. A web link
 * opens the web screen with its URL, the comment and wallet links open their screens, the task
 * link turns the home pager to page 2, and the logout link opens a dialog with its message. tap
 * closes whatever an earlier tap opened, sends the broadcast, takes the intent the receiver
 * started and hands it to the same home instance, so every link starts from the same state.
 */
package com.obsalia.xianshi.kl.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.push.NotificationBroadcast;
import com.obsalia.xianshi.kl.ui.message.MessageActivity;
import com.obsalia.xianshi.kl.ui.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static com.obsalia.xianshi.kl.push.PushMessageTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the home screen routes the link of a tapped notification to its screen (articles: PushMessageTest). */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

    /**
     * Plays a tap on a notification while the home screen runs: NotificationBroadcast asks for
     * MainActivity (singleTask, CLEAR_TOP), so the system closes what lies above it and hands it the intent.
     */
    static Activity tap(Host host, MainActivity main, String link) {
        // An earlier tap may have left its screen on top; without closing it, the next tap would
        // be routed over a different activity.
        while (host.current() != main) {
            host.current().finish();
            host.settle();
        }
        Host.app().sendBroadcast(new Intent(Host.app(), NotificationBroadcast.class)
                .putExtra("MSG", message("通知", link)).putExtra("ACTION", 0x0A));
        // Idling the main looper lets the receiver handle the broadcast, so the activity intent it
        // starts can be read back next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The intent is delivered by hand to the running home instance, so its onNewIntent routing
        // runs; settle then returns what that routing opened, or the home screen itself.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, open);
        return host.settle();
    }

    @Test
    public void eachLinkKindOpensItsScreen() {
        Host host = new Host();
        host.signIn("13800000201");
        MainActivity main = (MainActivity) host.launch();

        Activity web = tap(host, main, "https://example.com/event");
        assertTrue(web instanceof WebViewActivity);
        assertEquals("https://example.com/event", web.getIntent().getStringExtra("web_url"));
        assertTrue(tap(host, main, "dapp://comment") instanceof MessageActivity);
        assertTrue(tap(host, main, "dapp://wallet") instanceof WalletActivity);
        assertSame(main, tap(host, main, "dapp://task"));
        // The task link opens no new screen and only switches the home pager to index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        Activity logout = tap(host, main, "dapp://logout");
        assertTrue(logout instanceof BaseDialogActivity);
        assertTrue(Host.visibleTexts(logout).contains("你的账号已在其他设备登录，请重新登录"));
    }
}
