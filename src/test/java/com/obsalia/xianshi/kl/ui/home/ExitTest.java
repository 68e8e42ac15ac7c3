package com.obsalia.xianshi.kl.ui.home;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: leaving the app from the home screen with Back. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void oneBackShowsTheHintAndASecondWithinTwoSecondsLeaves() {
        Host host = new Host();
        host.signIn("13800000501");
        Activity main = host.launch();

        pressBack(main);
        host.settle();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", lastToast());

        host.run(2500);
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
