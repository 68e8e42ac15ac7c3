/*
 * Checks the prentice screen reached from the profile: its all and lapsed tabs, the thank and
 * recall buttons, and the lapsed tab after the activity is recreated. One prentice registers with
 * the invite code three days in the past and one in the present, which splits them between the
 * tabs. A thank or recall shows a toast, disables that row's button, and sends the prentice a
 * message whose title is read back through Me.call.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.Me;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 32: the prentices (invited friends) with thank, remind and recall. */
@RunWith(RobolectricTestRunner.class)
public class PrenticeJobsTest {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86400000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final Host host = new Host();

    @Before
    public void setUp() {
        Me.clockNow();
    }

    @Test
    public void prenticesAreListedAndCanBeThankedRemindedAndRecalled() {
        host.signIn("13900000301");
        // The invite code is "XS" followed by the signed-in user's id.
        String code = "XS" + UserSession.getUserId();
        // one prentice who left three days ago, one who is active
        Host.server().advanceClock(-3 * DAY);
        String lapsed = Me.user("13900000302");
        Me.enterInviteCode(lapsed, code);
        Host.server().advanceClock(3 * DAY);
        String active = Me.user("13900000303");
        Me.enterInviteCode(active, code);

        Me.profile(host);
        Activity prentices = Me.tap(host, R.id.my_prentice);
        assertTrue(prentices instanceof PrenticeActivity);
        assertTrue(Me.text(prentices, R.id.message_roll_tv).startsWith("用户"));
        View page = ((PrenticeActivity) prentices).allFragment.getView();
        assertNotNull(Host.text(page, "用户0302"));
        assertNotNull(Host.text(page, "用户0303"));

        // The button is found in the row that holds the prentice's name.
        View thank = ((View) Host.text(page, "用户0303").getParent()).findViewById(R.id.thank_btn);
        thank.performClick();
        host.settle();
        assertEquals("操作成功", Host.toast());
        // The button is looked up again after settle, and is now disabled.
        assertFalse(((View) Host.text(page, "用户0303").getParent()).findViewById(R.id.thank_btn).isEnabled());
        assertEquals("师父感谢你", Me.call("GET", "messages?type=1&page=0", active, null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());

        ((TabLayout) prentices.findViewById(R.id.prentice_sliding_tabs)).getTabAt(1).select();
        host.settle();
        View lapsedPage = ((PrenticeActivity) prentices).lapsedFragment.getView();
        // The prentice who is still active is not listed on the lapsed tab.
        assertNull(Host.text(lapsedPage, "用户0303"));
        ((View) Host.text(lapsedPage, "用户0302").getParent()).findViewById(R.id.recall_btn).performClick();
        host.settle();
        assertEquals("操作成功", Host.toast());
        assertFalse(((View) Host.text(lapsedPage, "用户0302").getParent()).findViewById(R.id.recall_btn).isEnabled());
        assertEquals("师父喊你回来", Me.call("GET", "messages?type=1&page=0", lapsed, null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());

        // the screen turns: the system recreates the tabs, the lapsed one with its own columns
        prentices = host.recreate();
        ViewPager pager = prentices.findViewById(R.id.prentice_pager);
        Fragment lapsedTab = ((PrenticeActivity) prentices).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        assertNotNull(Host.text(lapsedTab.getView(), "未登录天数"));
    }
}
