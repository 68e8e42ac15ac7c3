/*
 * Checks the home screen's double-Back exit. A first Back keeps the activity and shows the hint
 * toast. A second Back leaves only when it comes within two seconds of the first.
 */
package com.obsalia.xianshi.kl.ui.home;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: leaving the app from the home screen with Back. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Sends a whole key press, down then up, so the activity sees the same pair of events a real
     * Back key gives.
     */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void oneBackShowsTheHintAndASecondWithinTwoSecondsLeaves() {
        Host host = new Host();
        host.signIn("13800000501");
        Activity main = host.launch();

        pressBack(main);
        host.settle();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", Host.toast());

        // Waiting 2500 ms passes the two-second window, so the next Back counts as a first press
        // again and only the one after it finishes.
        host.run(2500);
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
