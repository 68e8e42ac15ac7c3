/*
 * Drives the channel-1 news presenter through a refresh, a load-more and two more refreshes. It
 * reads the presenter's list by reflection, and reads the start and last item ids that the
 * presenter stores in preferences between calls. Each load reads those ids back before it asks the
 * view to load, so every call depends on what the call before it stored.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.util.NewsKeys;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feed's paging rules: what a refresh and a load-more add, and the ids kept for the next call. */
@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    private final Host host = new Host();
    private final NewsView view = new NewsView(Host.app());

    /**
     * up is 1 for a refresh and 0 for a load-more. Both stored ids default to 0 until the first
     * load writes them.
     */
    private void load(int up) {
        int start = PrefsUtils.getInt(Host.app(), NewsKeys.startItemIdKey(1), 0);
        int last = PrefsUtils.getInt(Host.app(), NewsKeys.lastItemIdKey(1), 0);
        view.loadNews(1, up, start, last, false);
        host.settle();
    }

    @Test
    public void refreshesKeepOnePinnedCopyOnTopAndLoadMoreContinuesBelowTheLastItem() {
        // The presenter's own list object is held here, so every later assert sees the changes
        // that the loads make to it in place.
        List<NewsEntry> list = ((NewsListPresenter) ReflectionHelpers.getField(view, "model")).mNewsList;
        load(1);
        int first = list.size();
        // After a refresh, item 3 sits pinned at index 0, and the stored start id is the item just
        // below it.
        assertEquals(3, list.get(0).getId());
        assertEquals(list.get(1).getId(), PrefsUtils.getInt(Host.app(), NewsKeys.startItemIdKey(1), 0));

        load(0);
        assertTrue(list.size() > first);
        assertEquals(list.get(list.size() - 1).getId(), PrefsUtils.getInt(Host.app(), NewsKeys.lastItemIdKey(1), 0));
        // The load-more appends older items: the first new row has a smaller id than the old last
        // row, and the stored last id follows the new end.
        assertTrue(list.get(first).getId() < list.get(first - 1).getId());

        int before = list.size();
        load(1);
        // A refresh right after the last one adds nothing. Only after the server clock moves 125
        // minutes does a refresh bring items, still with no duplicates and with item 3 once on
        // top.
        assertEquals(before, list.size());
        Host.server().advanceClock(TimeUnit.MINUTES.toMillis(125));
        load(1);
        assertEquals(3, list.get(0).getId());
        assertEquals(list.size(), new HashSet<>(list).size());
        assertTrue(list.size() >= before);
        assertEquals(list.get(1).getId(), PrefsUtils.getInt(Host.app(), NewsKeys.startItemIdKey(1), 0));
    }
}
