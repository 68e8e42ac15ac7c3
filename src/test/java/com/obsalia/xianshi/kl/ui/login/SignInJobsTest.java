/*
 * Runs the first sign-in paths end to end. They are: skipping the guide, phone login with the code
 * the stub server issued, a login whose answer arrives after its screen closed, and WeChat login
 * from the guide and from the login screen. Host.installWeChat returns the requests the app sends
 * to WeChat, and answerAuth answers them with a given code. Each test then checks the session and
 * the stored phone or open id.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1–4: the first-run guide, phone + SMS code login, WeChat login from the guide and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private final Host host = new Host();

    @Test
    public void guideSkipOpensTheHomeScreenAndIsNotShownAgain() {
        Activity guide = host.launch();
        assertTrue(guide instanceof GuideLoginActivity);
        guide.findViewById(R.id.guide_login_skip_btn).performClick();
        assertTrue(host.settle() instanceof MainActivity);
        // A fresh Host launch goes straight to the home screen, so the skip outlives the first
        // launch.
        assertTrue(new Host().launch() instanceof MainActivity);
    }

    @Test
    public void phoneAndSmsCodeLogInFromTheGuidesOtherWays() {
        host.launch().findViewById(R.id.guide_login_other_btn).performClick();
        Activity login = host.settle();
        assertTrue(login instanceof LoginActivity);

        String phone = "13812345678";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.get_valid_code).performClick();
        host.settle();
        TextView getCode = login.findViewById(R.id.get_valid_code);
        // After a code is requested, the button shows a countdown ending in the seconds unit and
        // stays disabled.
        assertTrue(getCode.getText().toString().endsWith("秒"));
        assertFalse(getCode.isEnabled());

        ((EditText) login.findViewById(R.id.edit_valid_code)).setText(Host.server().smsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        Activity home = host.settle();
        assertTrue(home instanceof MainActivity);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(phone, PrefsUtils.getString(home, "user_phone_number", ""));
        // Tab 3 is the profile tab; a user without a nickname is shown with a name built from the
        // phone's last four digits.
        host.tapTab(home, 3);
        assertTrue(Host.visibleTexts(home).contains("用户5678"));
    }

    @Test
    public void aLoginAnsweredAfterTheLoginScreenClosedStillSignsIn() {
        Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
        String phone = "13812340000";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.get_valid_code).performClick();
        host.settle();
        ((EditText) login.findViewById(R.id.edit_valid_code)).setText(Host.server().smsCode(phone));
        // the request waits until the screen is gone; what RxJava can't deliver would end the app on a device
        TestScheduler io = new TestScheduler();
        // Every io task now waits in the TestScheduler, so the login request only runs at
        // triggerActions, after the screen is finished.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected instead of thrown, and the test requires the
        // list to stay empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            login.findViewById(R.id.login_button).performClick();
            login.finish();
            host.settle();
            io.triggerActions();
            // With the default io scheduler back, the second settle runs the work that follows the
            // answer normally.
            RxJavaPlugins.setIoSchedulerHandler(null);
            host.settle();
        } finally {
            // reset clears both hooks even when a click or settle throws, so later tests get the
            // usual schedulers and error handling.
            RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void weChatLogInFromTheGuide() {
        List<BaseReq> weChat = Host.installWeChat();
        host.launch().findViewById(R.id.guide_login_wechat_btn).performClick();
        Activity home = host.answerAuth(weChat, "guide-code");
        assertTrue(home instanceof MainActivity);
        assertTrue(UserSession.isLoggedIn());
        // The stored open id ends with the code passed to answerAuth, which ties it to this login.
        assertTrue(PrefsUtils.getString(home, "wx_open_id", "").endsWith("guide-code"));
        home.finish();
        // settle returns null once the home screen finishes, so no second home screen was stacked
        // below it.
        assertNull("the home screen is opened once", host.settle());
    }

    @Test
    public void weChatLogInFromTheLoginScreenClosesIt() {
        List<BaseReq> weChat = Host.installWeChat();
        // Skipping the guide first puts the login screen above the home screen, and the WeChat
        // answer has to close it.
        host.launch().findViewById(R.id.guide_login_skip_btn).performClick();
        host.settle();
        host.start(new Intent(Host.app(), LoginActivity.class)).findViewById(R.id.wechat_image).performClick();
        Activity after = host.answerAuth(weChat, "login-code");
        assertTrue(after instanceof MainActivity);
        assertTrue(PrefsUtils.getString(after, "wx_open_id", "").endsWith("login-code"));
    }
}
