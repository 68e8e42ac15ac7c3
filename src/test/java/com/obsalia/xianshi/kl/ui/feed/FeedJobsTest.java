/*
 * Drives the home feed through Screens helpers and reads NewsFragment's private newsList by
 * reflection to check what is shown. The tests cover the category tabs, three row layouts, paging
 * on a drag up, a pull to refresh after the server clock moves on 35 minutes, a second category's
 * own list, where a recommended article lands, removing an item as not interesting, the treasure
 * box with its share bonus, and the once-a-day start-up gift. topCount treats id 3 as the pinned
 * article and expects every pinned entry to sit at the head.
 */
package com.obsalia.xianshi.kl.ui.feed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.dialog.StartUpRewardDialog;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.ui.feed.news.NewsFragment;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    static List<NewsEntry> entries(NewsFragment feed) {
        // newsList is private, so it is read through ReflectionHelpers.
        return ReflectionHelpers.getField(feed, "newsList");
    }

    /** The pinned article (3) heads the feed. */
    static int topCount(List<NewsEntry> entries) {
        // Counts the leading entries with id 3: ids [3, 3, 11, ...] give 2, and an empty list
        // gives 0.
        int top = 0;
        while (top < entries.size() && entries.get(top).getId() == 3) {
            top++;
        }
        return top;
    }

    @Test
    public void theFeedShowsItsCategoriesPagesOnAndTellsHowManyItemsAreNew() {
        Host host = new Host();
        MainActivity main = Screens.home(host);
        TabLayout tabs = main.getAbstractsFragment().getView().findViewById(R.id.sliding_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Labels are read from each tab's custom view, in tab order.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_indicator)).getText().toString());
        }
        assertEquals("[推荐, 科技, 生活, 体育]", names.toString());

        NewsFragment feed = Screens.feed(main);
        List<NewsEntry> shown = entries(feed);
        // The banner's count must equal the number of entries in the first load.
        assertTrue(Host.visibleTexts(main).contains("为你推荐了" + shown.size() + "条新内容"));
        RecyclerView list = Screens.list(feed);
        Set<String> layouts = new HashSet<>();
        // Loops over a copy, so the loop is unaffected if newsList changes while rows are brought
        // into view.
        for (NewsEntry entry : new ArrayList<>(shown)) {
            View row = Screens.row(host, list, entry.getTitle());
            layouts.add(list.getChildViewHolder(row).getClass().getSimpleName());
        }
        // The first page uses three different view-holder classes.
        assertEquals(3, layouts.size());

        // load more: the list is dragged up at its end
        int before = shown.size();
        int last = shown.get(before - 1).getId();
        // Dragging from 80% to 20% of the height pulls the list up at its end, which loads the
        // next page.
        Screens.drag(host, list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        assertTrue(entries(feed).size() > before);
        // The first new entry has a smaller id than the last old one, so each page goes on to
        // older ids.
        assertTrue(entries(feed).get(before).getId() < last);

        // an article published later comes with a pull to refresh, under the pinned one
        Host.server().advanceClock(TimeUnit.MINUTES.toMillis(35));
        int count = entries(feed).size();
        list.scrollToPosition(0);
        host.settle();
        // Dragging from near the top down to 90% of the height is the pull to refresh.
        Screens.drag(host, list, 10, list.getHeight() * 0.9f);
        List<NewsEntry> after = entries(feed);
        int fresh = after.size() - count;
        assertTrue(fresh > 0);
        // Fresh items go right under the pinned block, so the entry just after topCount is article
        // 11.
        assertEquals(11, after.get(topCount(after)).getId());
        // The banner count includes the pinned entries: 1 fresh item under 1 pinned one gives 2.
        assertTrue(Host.visibleTexts(main).contains("为你推荐了" + (fresh + topCount(after)) + "条新内容"));

        // another category has its own list
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        host.settle();
        NewsFragment tech = Screens.feed(main);
        assertTrue(tech != feed);
        assertFalse(entries(tech).isEmpty());
        for (NewsEntry entry : entries(tech)) {
            // Every entry of this category has id % 3 == 2, such as 2, 5 or 8.
            assertEquals(2, entry.getId() % 3);
        }
    }

    @Test
    public void aRecommendedArticleComesRightAfterThePinnedOnes() {
        Host host = new Host();
        host.signIn("13800000204");
        List<NewsEntry> shown = entries(Screens.feed(Screens.home(host)));
        assertEquals(1, shown.get(topCount(shown)).getId());
    }

    @Test
    public void notInterestedTakesTheItemOutOfTheFeed() {
        Host host = new Host();
        host.signIn("13800000201");
        MainActivity main = Screens.home(host);
        NewsFragment feed = Screens.feed(main);
        List<NewsEntry> shown = entries(feed);
        // Takes the first entry after the pinned ones.
        NewsEntry gone = shown.get(topCount(shown));
        View row = Screens.row(host, Screens.list(feed), gone.getTitle());
        row.findViewById(R.id.item_delete).performClick();
        host.settle();
        assertFalse(entries(feed).contains(gone));
        assertEquals("将减少此类内容推荐", Host.toast());
        // Asking the server again for category 1 shows the item is gone there too, not only from
        // the list on screen.
        List<NewsEntry> again = ApiClient.getInstance().getApiService().getNewsByCategory(1, 1, 0, 0).blockingFirst()
                .getData().getList();
        assertFalse(again.contains(gone));
    }

    @Test
    public void theTreasureBoxPaysCoinsThenCoolsDownAndASharePaysMore() {
        Host host = new Host();
        host.signIn("13800000202");
        MainActivity main = Screens.home(host);
        View box = main.findViewById(R.id.rl_open_box);
        // The box starts disabled; ten minutes of main-looper time enable it.
        assertFalse(box.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        host.settle();
        assertTrue(box.isEnabled());

        Screens.tap(host, box);
        Activity popup = host.current();
        assertTrue(popup instanceof BaseDialogActivity);
        // The coins shown in the popup must equal what Screens.paid finds for the box task.
        int coins = Integer.parseInt(((TextView) popup.findViewById(R.id.tv_gold_num)).getText().toString());
        assertEquals(coins, Screens.paid("开一次宝箱"));
        // The countdown restarts at 10:00, or a few seconds below if time passed before the check.
        assertTrue(((TextView) main.findViewById(R.id.tv_last_time)).getText().toString().matches("10:00|09:5\\d"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the WeChat package and granting storage permissions lets the share reach
        // WeChat.
        shadowOf(main.getPackageManager()).installPackage(weChat);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        popup.findViewById(R.id.btn_share_friends).performClick();
        host.run(1000);
        // host.outside holds intents sent outside the app; the last one is the share.
        Intent shared = host.outside.get(host.outside.size() - 1);
        assertEquals("com.tencent.mm", shared.getPackage());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // errCode 0 is success in the WeChat SDK; the popup title then changes and the share pays
        // the same coins again.
        host.answerWeChat(resp);
        assertEquals("分享成功", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(coins, Screens.paid("分享宝箱"));
    }

    @Test
    public void theStartUpGiftIsClaimedOnceADay() {
        Host host = new Host();
        host.signIn("13800000203");
        Screens.home(host);
        assertEquals(1, gifts());
        Dialog gift = null;
        // Keeps the last StartUpRewardDialog among the shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            gift = dialog instanceof StartUpRewardDialog ? dialog : gift;
        }
        assertTrue(gift.isShowing());
        String sum = ((TextView) gift.findViewById(R.id.god_sum)).getText().toString();
        // Strips every non-digit from the sum text and parses what is left.
        int coins = Integer.parseInt(sum.replaceAll("\\D", ""));
        gift.findViewById(R.id.startup_accept).performClick();
        host.settle();
        assertEquals(coins, Screens.paid("开屏红包"));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.congratulate_dialog).getVisibility());
        assertTrue(((TextView) gift.findViewById(R.id.startup_count_down)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // A second Host launching the app on the same day brings no new gift, so the count stays
        // 1.
        new Host().launch();
        assertEquals(1, gifts());
    }

    /**
     * Counts the shown dialogs that are StartUpRewardDialog.
     */
    static int gifts() {
        int gifts = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            gifts += dialog instanceof StartUpRewardDialog ? 1 : 0;
        }
        return gifts;
    }
}
