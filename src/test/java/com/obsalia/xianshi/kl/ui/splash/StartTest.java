package com.obsalia.xianshi.kl.ui.splash;

import android.app.Activity;

import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.GuideLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checks start-up across two launches: the first launch opens GuideLoginActivity, and a second
 * Host launched afterwards opens MainActivity with four tabs, one of them showing "我的".
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensTheGuideAndTheNextStartTheHomeScreenWithFourTabs() {
        // State the first launch leaves behind carries into the second.
        Activity first = new Host().launch();
        assertTrue(first instanceof GuideLoginActivity);

        Activity second = new Host().launch();
        assertTrue(second instanceof MainActivity);
        assertEquals(4, Host.tabs(second).getTabCount());
        assertTrue(Host.visibleTexts(second).contains("我的"));
    }
}
