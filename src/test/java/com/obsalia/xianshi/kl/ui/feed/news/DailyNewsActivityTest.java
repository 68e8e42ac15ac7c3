/*
 * Starts the daily news screen on top of the home screen under Robolectric. It checks that the
 * list shows two known headlines and that its first two rows use different view types, so the day
 * rows and the news rows below them are drawn apart.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.feed.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyNewsActivityTest {

    @Test
    public void theTwentyFourHourNewsScreenOpensWhenStartedAndListsTheNewsUnderTheirDays() {
        Host host = new Host();
        Activity main = Screens.home(host);
        // The home activity is the intent's context, so the news screen opens above it as a user
        // would reach it.
        host.start(new Intent(main, DailyNewsActivity.class));
        Activity daily = host.settle();
        assertTrue(daily instanceof DailyNewsActivity);
        RecyclerView list = daily.findViewById(R.id.daily_recycler);
        assertNotNull(Screens.row(host, list, "周末去哪儿：城郊湿地公园的芦苇开了"));
        assertNotNull(Screens.row(host, list, "公告：社区健步走活动本周六开始报名"));
        assertTrue(list.getAdapter().getItemViewType(0) != list.getAdapter().getItemViewType(1));
    }
}
