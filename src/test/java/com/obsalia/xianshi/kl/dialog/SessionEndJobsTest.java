package com.obsalia.xianshi.kl.dialog;

import android.app.Activity;
import android.content.Intent;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5–7: the session ends on ret 102, by the Settings logout popup, and by a forced-logout link. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndJobsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void aCallAnsweredWithRet102LogsOutAndOpensLoginWithTheErrorText() {
        host.signIn("13900000001");
        Activity main = host.launch();
        host.tapTab(main, 3);
        main.findViewById(R.id.profile_setting).performClick();
        Activity settings = host.settle();
        // The token is logged out on the server directly rather than through the app, so the app's
        // next call with it is answered with ret 102.
        ApiClient.getInstance().getApiService().logout(UserSession.getToken()).blockingFirst();
        // After the server-side logout, settle runs until the login screen that the 102 answer
        // opens is on top.
        settings.onBackPressed();
        assertTrue(host.settle() instanceof LoginActivity);
        assertFalse(UserSession.isLoggedIn());
        assertEquals(Host.app().getString(R.string.error_102), Host.toast());
    }

    @Test
    public void settingsLogoutConfirmedLogsOutAndStartsHomeAndLogin() {
        host.signIn("13900000002");
        Activity main = host.launch();
        host.tapTab(main, 3);
        main.findViewById(R.id.profile_setting).performClick();
        host.settle().findViewById(R.id.btn_login_or_quite).performClick();
        Activity popup = host.settle();
        assertTrue(popup instanceof BaseDialogActivity);
        assertTrue(popup.findViewById(R.id.tv_login_out_confirm).isShown());

        String token = UserSession.getToken();
        popup.findViewById(R.id.tv_login_out_confirm).performClick();
        assertFalse(UserSession.isLoggedIn());
        // Compared as sets because the popup asks for both activities at once, and the order they
        // are queued in is not what is tested.
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), LoginActivity.class.getName())), started());

        // the server was told: the old token no longer works
        host.settle();
        // The old token is put back only to prove the server now refuses it: getUserInfo then
        // answers 102.
        UserSession.setToken(token);
        assertEquals(102, ApiClient.getInstance().getApiService().getUserInfo("", "").blockingFirst().getRet());
    }

    @Test
    public void aLogoutLinkShowsTheForcedLogoutPopupWhoseConfirmLogsOut() {
        host.signIn("13900000003");
        host.launch();
        // The push_notification_bundle extra carries the link the way a push reaches a running
        // MainActivity.
        host.start(new Intent(Host.app(), MainActivity.class).putExtra("push_notification_bundle", "dapp://logout"));
        Activity popup = host.settle();
        assertTrue(popup instanceof BaseDialogActivity);
        assertTrue(popup.findViewById(R.id.tv_confirm).isShown());

        popup.findViewById(R.id.tv_confirm).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), LoginActivity.class.getName())), started());
    }

    /** The activities the app has just asked to start (the popup stacks home and login at once). */
    private static Set<String> started() {
        Set<String> names = new HashSet<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // stops on null; a second call returns an empty set.
        for (Intent i; (i = shadowOf(Host.app()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
