/*
 * Exercises the message centre reached from the profile: the system tab, the comment tab with
 * paging, pull to refresh, a failed load-more, and a system row whose link opens the home screen.
 * The first test seeds likes and a reply through Me.call before opening the screen, then reads
 * rows by their text with Host.text. The page and tab helpers find the pager's fragments and click
 * the custom tab views. The last test checks the local store behind ApiObservables without any
 * screen.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.data.local.ApiObservables;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.obsalia.xianshi.kl.ui.feed.Screens;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.me.Me;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 28: the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Me.clockNow();
    }

    /**
     * The pager's fragments are tagged "android:switcher:<pager id>:<position>"; a page not yet
     * created gives null.
     */
    private static AbstractMessageFragment page(Activity messages, int position) {
        ViewPager pager = messages.findViewById(R.id.vp_messages);
        return (AbstractMessageFragment) ((MessageActivity) messages).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /**
     * Clicks the view that holds the tab's custom view, the one that selects the tab.
     */
    private static void tab(Activity messages, int position) {
        com.obsalia.xianshi.kl.widget.customizetablayout.TabLayout tabs = messages.findViewById(R.id.tabs);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
    }

    private static RecyclerView list(AbstractMessageFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void systemAndCommentMessagesAreListedPagedAndTheirLinksFollowed() {
        String me = host.signIn("13900000401");
        // The new comment's id is read from the response's "data" so the likes and the reply can
        // point at it.
        int comment = Me.call("POST", "news/comment/1", me, "{\"content\":\"写得好\"}")
                .getAsJsonObject("data").get("id").getAsInt();
        // Eleven other users, 13900000410 to 13900000420, each like the comment.
        for (int i = 0; i < 11; i++) {
            Me.call("POST", "like/1", Me.user("139000004" + (10 + i)), "{\"commentId\":" + comment + "}");
        }
        // One more user replies to the comment, which gives the "用户0421 回复了你的评论" row below.
        Me.call("POST", "news/comment/1", Me.user("13900000421"), "{\"commentId\":" + comment + ",\"content\":\"同意\"}");

        MainActivity main = Me.profile(host);
        Activity messages = Me.tap(host, R.id.profile_message);
        View system = page(messages, 0).getView();
        assertNotNull(Host.text(system, "今日推荐"));
        assertNotNull(Host.text(system, "跑步新手第一个月，每周三次就够了。"));

        tab(messages, 1);
        host.settle();
        RecyclerView comments = list(page(messages, 1));
        assertNotNull(Host.text(comments, "用户0421 回复了你的评论"));
        assertNotNull(Host.text(comments, "同意"));
        assertNotNull(Host.text(comments, "我的评论：写得好"));
        int rows = comments.getAdapter().getItemCount();
        // Scrolling to the last row triggers load-more; run(1500) lets it finish, and two more
        // rows arrive.
        comments.smoothScrollToPosition(rows - 1);
        host.run(1500);
        host.settle();
        assertEquals(rows + 2, comments.getAdapter().getItemCount());
        // a pull to refresh starts the list, and what is stored, again from the first page
        comments.scrollToPosition(0);
        host.settle();
        // Dragging down from the top by 90% of the list height is the pull to refresh.
        Screens.drag(host, comments, 10, comments.getHeight() * 0.9f);
        assertEquals(rows, comments.getAdapter().getItemCount());
        // After the refresh the local store for type 2 holds 10 messages.
        assertEquals(10, ApiObservables.loadMessages(2).blockingFirst().size());
        // a load-more that fails keeps the list as it is
        Host.server().failNext("/messages");
        comments.smoothScrollToPosition(rows - 1);
        host.run(1500);
        host.settle();
        assertEquals(rows, comments.getAdapter().getItemCount());

        tab(messages, 0);
        host.settle();
        RecyclerView systemList = list(page(messages, 0));
        systemList.scrollToPosition(systemList.getAdapter().getItemCount() - 1);
        host.settle();
        View row = Host.text(system, "欢迎来到闲时");
        // Climbs from the text view to the list's direct child, the row that carries the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(host.settle() instanceof MainActivity);
        // Following the welcome message's link lands on MainActivity with its pager at item 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void aNewUsersCommentTabShowsTheEmptyRow() {
        host.signIn("13900000402");
        Me.profile(host);
        Activity messages = Me.tap(host, R.id.profile_message);
        tab(messages, 1);
        host.settle();
        // A user with no messages sees the single "暂无消息" row.
        assertNotNull(Host.text(list(page(messages, 1)), "暂无消息"));
    }

    @Test
    public void storedMessagesWithTheirUserComeBackFromTheLocalCache() {
        MessageEntity liked = new Gson().fromJson("{\"title\":\"赞了你的评论\",\"time\":1,\"category\":1,"
                + "\"user\":{\"id\":7,\"nickname\":\"小鹿\"},\"mycomment\":\"写得好\",\"link\":\"dapp://news?newsId=1\"}",
                MessageEntity.class);
        // Saving under type 2 reports true; loading it back keeps the nested user, and type 1
        // stays empty.
        assertTrue(ApiObservables.saveMessages(2, new ArrayList<>(Collections.singletonList(liked))).blockingFirst());
        ArrayList<MessageEntity> loaded = ApiObservables.loadMessages(2).blockingFirst();
        assertEquals(1, loaded.size());
        assertEquals("小鹿", loaded.get(0).getUser().getNickname());
        assertFalse(ApiObservables.loadMessages(1).blockingFirst().size() > 0);
    }
}
