/*
 * Checks the feed's treasure box against two clocks: waitMinutes idles the main looper to run the
 * on-screen countdown, and Host.server().advanceClock moves the server's own cooldown. Each test
 * signs in its own phone number, reaches the home screen through Screens.home and taps rl_open_box
 * with Screens.tap. A successful opening shows up as a BaseDialogActivity popup, closed by its
 * iv_close button. Rewards are checked through Screens.paid, which sums the user's bills under the
 * box's description.
 */
package com.obsalia.xianshi.kl.ui.feed;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.provider.ProviderPreferences;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The box's cooldown, on the screen and on the server, and its second opening of the day. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxRulesTest {

    private final Host host = new Host();

    /**
     * Idling the main looper for a virtual duration runs every delayed post due within it, so a
     * ten-minute countdown ends without real waiting; settle then lets the screen catch up.
     */
    private static void waitMinutes(Host host, int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        host.settle();
    }

    @Test
    public void theBoxIgnoresTapsWhileCoolingAndAServerCooldownLetsItBeTriedAgain() {
        host.signIn("13800000321");
        MainActivity main = Screens.home(host);
        View box = main.findViewById(R.id.rl_open_box);
        // Right after the home screen loads the box is still cooling, so this tap changes nothing:
        // the screen stays on MainActivity and nothing has been paid yet.
        Screens.tap(host, box);
        assertTrue(host.current() instanceof MainActivity);
        assertEquals(0, Screens.paid("开一次宝箱"));

        // Ten virtual minutes end the screen's countdown, so the same tap now opens the reward
        // popup.
        waitMinutes(host, 10);
        Screens.tap(host, box);
        Activity popup = host.current();
        assertTrue(popup instanceof BaseDialogActivity);
        popup.findViewById(R.id.iv_close).performClick();
        host.settle();

        // the screen's countdown ends before the server's cooldown does
        waitMinutes(host, 10);
        // The total taken before the tap is the baseline for the final check that a later opening
        // paid more.
        int paid = Screens.paid("开一次宝箱");
        Screens.tap(host, box);
        assertTrue(host.current() instanceof MainActivity);
        // The server refuses while its cooldown lasts; the app stays on the home screen and shows
        // the failure toast with code 243.
        assertEquals("请求失败(243)", Host.toast());
        // Eleven minutes on the server clock end its cooldown; the extra run(1100) lets the app
        // run a little over a second before the box is tried again.
        Host.server().advanceClock(TimeUnit.MINUTES.toMillis(11));
        host.run(1100);
        Screens.tap(host, box);
        assertTrue(host.current() instanceof BaseDialogActivity);
        assertTrue(Screens.paid("开一次宝箱") > paid);
    }

    @Test
    public void withNoCooldownStoredYetTheBoxCoolsForTenMinutes() {
        host.signIn("13800000323");
        MainActivity main = Screens.home(host);
        waitMinutes(host, 10);
        // With the stored cooling time removed, the opening must fall back to a ten-minute
        // countdown; after run(1100) it has lost just over a second, so the label reads "09:"
        // followed by the seconds.
        ProviderPreferences.getInstance(Host.app()).edit().remove("time_slot_box_cooling_time").commit();
        Screens.tap(host, main.findViewById(R.id.rl_open_box));
        host.current().findViewById(R.id.iv_close).performClick();
        host.run(1100);
        assertTrue(((TextView) main.findViewById(R.id.tv_last_time)).getText().toString().startsWith("09:"));
    }

    @Test
    public void aLaterOpeningTheSameDayShowsTheTaskPopupWithTheSound() {
        host.signIn("13800000322");
        Screens.home(host);
        waitMinutes(host, 10);
        MainActivity main = (MainActivity) host.current();
        Screens.tap(host, main.findViewById(R.id.rl_open_box));
        host.current().findViewById(R.id.iv_close).performClick();
        host.settle();

        // The server clock moves past the cooldown, and a second Host launches the app anew, so
        // this is a later opening on the same day.
        Host.server().advanceClock(TimeUnit.MINUTES.toMillis(11));
        Host again = new Host();
        main = (MainActivity) again.launch();
        waitMinutes(again, 10);
        again.run(1100);
        Screens.tap(again, main.findViewById(R.id.rl_open_box));
        Activity popup = again.current();
        assertTrue(popup instanceof BaseDialogActivity);
        assertNotNull(popup.findViewById(R.id.btn_enter_task));
        // The SoundPool sits in the fragment's private boxHelper, reached by reflection so that
        // Robolectric's shadow can tell whether the reward sound was played.
        Object player = ReflectionHelpers.getField(main.getAbstractsFragment(), "boxHelper");
        SoundPool sounds = ReflectionHelpers.getField(player, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.reward));
    }
}
