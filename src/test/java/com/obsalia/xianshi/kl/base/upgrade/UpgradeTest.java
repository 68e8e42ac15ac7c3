/*
 * Drives the app's upgrade check end to end, with publish feeding Beta an UpgradeInfo so the check
 * finds a new version. unpublish clears it after every test. One test walks home, the fourth tab,
 * Settings and the check-update row twice: first with nothing published, which toasts that the app
 * is up to date, then with a version, whose offer screen shows its title and notes. Tapping the
 * update button returns to Settings with Beta's download-error text. The other test publishes
 * before launch and waits for the offer to appear over home, where putting it off returns to
 * MainActivity.
 */
package com.obsalia.xianshi.kl.base.upgrade;

import android.app.Activity;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.me.setting.SettingActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: app upgrade through Bugly's upgrade module; the tests play the upgrade server. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Only title and newFeature are set, because those are the two strings the offer screen is
     * checked for.
     */
    static void publish(String title, String notes) {
        UpgradeInfo info = new UpgradeInfo();
        info.title = title;
        info.newFeature = notes;
        Beta.publishUpgrade(info);
    }

    /**
     * Runs after every test so a published version never leaks into the next one; publishing null
     * clears it.
     */
    @After
    public void unpublish() {
        Beta.publishUpgrade(null);
    }

    @Test
    public void checkForUpdatesInSettingsOffersANewVersionWhoseDownloadFailsWithoutAServer() {
        Host host = new Host();
        host.signIn("13800000301");
        Activity main = host.launch();
        // Tab index 3 is the one holding the profile_setting entry clicked next.
        host.tapTab(main, 3);
        main.findViewById(R.id.profile_setting).performClick();
        Activity settings = host.settle();
        assertTrue(settings instanceof SettingActivity);

        settings.findViewById(R.id.rl_check_update).performClick();
        host.settle();
        assertEquals("已是最新版本", Host.toast());

        // Publishing between the two clicks on the same Settings screen is what turns the second
        // check into an offer.
        publish("发现新版本 1.0.2", "修复已知问题");
        settings.findViewById(R.id.rl_check_update).performClick();
        Activity offer = host.settle();
        assertTrue(offer instanceof UpgradeInfoActivity);
        assertTrue(Host.visibleTexts(offer).contains("发现新版本 1.0.2"));
        assertTrue(Host.visibleTexts(offer).contains("修复已知问题"));

        offer.findViewById(R.id.tv_now).performClick();
        assertTrue(host.settle() instanceof SettingActivity);
        assertEquals(Beta.strNotificationDownloadError, Host.toast());
    }

    @Test
    public void aVersionPublishedBeforeTheStartIsOfferedOverTheHomeScreenAndLaterPutsItOff() {
        publish("发现新版本 1.0.2", "修复已知问题");
        Host host = new Host();
        host.signIn("13800000302");
        host.launch();
        // Waits up to 10000 ms of run time, because here the offer comes from the start-up check
        // and not from a click.
        Activity offer = host.runUntil(UpgradeInfoActivity.class, 10000);
        assertTrue(offer instanceof UpgradeInfoActivity);

        offer.findViewById(R.id.tv_hold_on).performClick();
        assertTrue(host.settle() instanceof MainActivity);
    }
}
