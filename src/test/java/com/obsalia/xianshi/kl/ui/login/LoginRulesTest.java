/*
 * Tests the login rules beneath the screens: the login activity's local checks on phone and code,
 * a code the server refuses, and how UserSession saves and clears the user. The activity tests
 * click buttons and read the last toast. The session test calls UserSession directly and reads the
 * preferences it writes.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the login jobs: input checks, a refused code, and what UserSession keeps and clears. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    private final Host host = new Host();

    @Test
    public void emptyOrMalformedPhoneAndAnEmptyOrShortCodeAreRefusedWithTheAppsMessages() {
        Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.edit_valid_code);

        // With the phone empty, asking for a code shows the empty-phone message. The number
        // 12812345678 is refused with the wrong-number message by both the code button and the
        // login button.
        login.findViewById(R.id.get_valid_code).performClick();
        assertEquals(login.getString(R.string.phone_number_empty), Host.toast());
        phone.setText("12812345678");
        login.findViewById(R.id.get_valid_code).performClick();
        assertEquals(login.getString(R.string.phone_number_wrong), Host.toast());
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.phone_number_wrong), Host.toast());

        // Once the phone passes, an empty code and a three-digit code both get the wrong-code
        // message before anything is sent.
        phone.setText("13512345678");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.verify_code_wrong), Host.toast());
        code.setText("123");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.verify_code_wrong), Host.toast());
        host.settle();
        // The server never issued a code for the refused number, and the session stays logged out.
        assertNull(Host.server().smsCode("12812345678"));
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void aCodeTheServerRefusesShowsItsMessageAndTheScreenStays() {
        Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13512340000");
        login.findViewById(R.id.get_valid_code).performClick();
        host.settle();
        // Picks a code sure to differ from the one the server sent: 1111 if that code is 0000,
        // else 0000.
        String wrong = Host.server().smsCode("13512340000").equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.edit_valid_code)).setText(wrong);
        login.findViewById(R.id.login_button).performClick();
        // The login screen stays on top, shows the message for error 103 and leaves the session
        // logged out.
        assertTrue(host.settle() == login);
        assertEquals(login.getString(R.string.error_103), Host.toast());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void logoutClearsTheUserAndTheFirstRegistrationTimeIsKeptUntilThen() {
        UserSession.setToken("t1");
        // Saving the same user again with a later registration time keeps the first value, 100. A
        // guideId of 3 makes hasGuide true.
        UserSession.saveUser(user(7, 100, 3));
        UserSession.saveUser(user(7, 200, 3));
        assertTrue(UserSession.isLoggedIn());
        assertTrue(UserSession.hasGuide());
        assertEquals(100, PrefsUtils.getInt(Host.app(), "user_register_time", 0));

        // Logout sets the id to -1, clears hasGuide and empties the stored phone. A later save
        // then stores the new registration time, 300, instead of keeping 100.
        UserSession.logout();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(-1, UserSession.getUserId());
        assertFalse(UserSession.hasGuide());
        assertEquals("", PrefsUtils.getString(Host.app(), "user_phone_number", "x"));
        UserSession.saveUser(user(8, 300, 0));
        assertEquals(300, PrefsUtils.getInt(Host.app(), "user_register_time", 0));

        // With no one signed in, requireLogin returns true and opens the login screen with
        // extra_from_where set to 2.
        assertTrue(UserSession.requireLogin());
        Activity login = host.settle();
        assertTrue(login instanceof LoginActivity);
        assertEquals(2, login.getIntent().getIntExtra("extra_from_where", 0));
    }

    /**
     * Builds a user with the fields the session stores; the phone and signs are the same for every
     * call.
     */
    private static UserEntity.User user(int id, int registerTime, int guideId) {
        UserEntity.User user = new UserEntity.User();
        user.id = id;
        user.registerTime = registerTime;
        user.guideId = guideId;
        user.phone = "13500000000";
        user.signs = Arrays.asList(1, 2);
        return user;
    }

}
