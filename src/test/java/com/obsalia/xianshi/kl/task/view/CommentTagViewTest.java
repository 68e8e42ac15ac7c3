/*
 * Creates a CommentTagView through MarqueePresenter with a ListCallback that records every page it
 * is handed. After the first page, it checks that a second one is requested once two seconds per
 * message of that page have passed, even after a garbage collection in between. The last assertion
 * checks that the view still returns the same callback.
 */
package com.obsalia.xianshi.kl.task.view;

import com.obsalia.xianshi.kl.base.presenter.ListCallback;
import com.obsalia.xianshi.kl.util.MarqueePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

/** The rolling messages are fetched page after page, two seconds per message shown. */
@RunWith(RobolectricTestRunner.class)
public class CommentTagViewTest {

    @Test
    public void theNextPageIsFetchedAfterTwoSecondsPerMessageEvenAfterAGarbageCollection() {
        Host host = new Host();
        // Each page handed over is appended, so the size counts the fetches.
        final List<List<String>> pages = new ArrayList<>();
        ListCallback screen = new ListCallback() {
            @Override
            public void onListLoaded(List<String> list) {
                pages.add(list);
            }
        };
        CommentTagView roll = new MarqueePresenter(null, null).createItemView(screen, Host.app());
        // pushCount starts the first fetch, and settle lets it be delivered.
        roll.pushCount();
        host.settle();
        assertEquals(1, pages.size());
        System.gc();
        // With a first page of 5 messages this runs 2000 * 5 + 500 = 10500 ms, half a second past
        // when the next fetch is due.
        host.run(2000 * pages.get(0).size() + 500);
        host.settle();
        assertEquals(2, pages.size());
        // screen stays referenced by the test, and the view must still return that same object.
        assertEquals(screen, roll.getView());
    }
}
