/*
 * Drives the phone-binding and phone-changing screens end to end through a Host and the server
 * behind Host.server(). Each test reaches the screen through openPhoneRow: home, tab 3, the
 * avatar, then the profile's phone row. A user with no phone lands on BindPhoneNumberActivity, and
 * a user who signed in by phone lands on ExchangePhoneNumberActivity. SMS codes are read back from
 * Host.server().smsCode rather than typed by hand. The outcome is checked in the
 * "user_phone_number" preference, which must be unset when the server refuses a number already
 * bound to someone else.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.app.Activity;
import android.widget.EditText;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.profile.SelfInfoActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: bind a phone number from the profile screen, then change it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberJobsTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void aWeChatUserBindsAPhoneFromTheProfile() {
        // Signing in through the API alone, without a phone login, is what makes the phone row
        // open the bind screen below.
        signInByWeChat("bind-user");
        Activity bind = openPhoneRow();
        assertTrue(bind instanceof BindPhoneNumberActivity);

        String phone = "13700000001";
        ((EditText) bind.findViewById(R.id.bind_et_phone)).setText(phone);
        bind.findViewById(R.id.bind_get_valid_code).performClick();
        // settle lets the code request finish before the button state is read.
        host.settle();
        assertFalse(bind.findViewById(R.id.bind_get_valid_code).isEnabled());
        ((EditText) bind.findViewById(R.id.bind_edit_valid_code)).setText(Host.server().smsCode(phone));
        bind.findViewById(R.id.bind_button).performClick();
        // A successful bind returns to the profile screen and stores the number under the
        // preference key checked next.
        assertTrue(host.settle() instanceof SelfInfoActivity);
        assertEquals(phone, PrefsUtils.getString(Host.app(), "user_phone_number", ""));
    }

    @Test
    public void aBoundPhoneIsChangedForANewOne() {
        // A phone login gives the user a number, so the same row opens the exchange screen
        // instead.
        host.signIn("13700000002");
        Activity exchange = openPhoneRow();
        assertTrue(exchange instanceof ExchangePhoneNumberActivity);

        String phone = "13700000003";
        ((EditText) exchange.findViewById(R.id.input_current_number)).setText("13700000002");
        ((EditText) exchange.findViewById(R.id.input_new_number)).setText(phone);
        exchange.findViewById(R.id.next_step).performClick();
        host.settle();
        // The field for the new number's code is only shown once the next step has gone through.
        assertTrue(exchange.findViewById(R.id.validate_code_layout).isShown());
        ((EditText) exchange.findViewById(R.id.edit_new_valid_code)).setText(Host.server().smsCode(phone));
        exchange.findViewById(R.id.confirm_exchange).performClick();
        assertTrue(host.settle() instanceof SelfInfoActivity);
        assertEquals(phone, PrefsUtils.getString(Host.app(), "user_phone_number", ""));
    }

    @Test
    public void aPhoneBoundToAnotherUserIsRefusedWithThePopupThatSaysSo() {
        String phone = "13700000004";
        host.signIn(phone);
        UserSession.logout();
        // Moves the server's clock on by 61000 ms before the same number is used again.
        Host.server().advanceClock(61000);
        signInByWeChat("second-user");
        Activity bind = openPhoneRow();
        ((EditText) bind.findViewById(R.id.bind_et_phone)).setText(phone);
        bind.findViewById(R.id.bind_get_valid_code).performClick();
        host.settle();
        ((EditText) bind.findViewById(R.id.bind_edit_valid_code)).setText(Host.server().smsCode(phone));
        bind.findViewById(R.id.bind_button).performClick();
        Activity popup = host.settle();
        assertTrue(popup instanceof BaseDialogActivity);
        // The dialog's "ADD_VIEW_TYPE" extra is 13, the popup kind this refusal uses.
        assertEquals(13, popup.getIntent().getIntExtra("ADD_VIEW_TYPE", 0));
        // The default "" comes back, so the refused number was never stored.
        assertEquals("", PrefsUtils.getString(Host.app(), "user_phone_number", ""));
    }

    /** Home, the "me" tab, the avatar, then the phone row of the profile screen. */
    private Activity openPhoneRow() {
        Activity main = host.launch();
        // Tab index 3 is the "me" tab that holds the avatar.
        host.tapTab(main, 3);
        main.findViewById(R.id.profile_photo).performClick();
        host.settle().findViewById(R.id.self_info_phone_row).performClick();
        return host.settle();
    }

    private static void signInByWeChat(String code) {
        // blockingFirst waits for the login response on this thread, so the session is set before
        // any screen launches.
        BaseResult<UserEntity> result = ApiClient.getInstance().getApiService().loginByWeChat(code, "").blockingFirst();
        UserSession.setToken(result.getData().getToken());
        UserSession.saveUser(result.getData().getUser());
    }
}
