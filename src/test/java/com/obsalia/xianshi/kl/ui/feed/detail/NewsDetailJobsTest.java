/*
 * Drives an article's detail screen end to end against the stub server and checks the screen and
 * the server's stored data side by side. Each test signs in its own phone number, opens the WIFI
 * or WETLAND article through open, acts on views and settles the Host, then reads the server back
 * through the app's own ApiService with blockingFirst. Article 8 is the one whose details,
 * comments, reports and feedback are read back. open, comments and commentDialog are
 * package-private so CommentRulesTest can reuse them. The private helpers stack: openThread uses
 * open, and menu and pickAndConfirm act on the newest popup that the previous tap opened.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.toolbar.CustomToolBar;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiService;
import com.obsalia.xianshi.kl.ui.feed.Screens;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentDetailActivity;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentDialogFragment;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentsActivity;
import com.obsalia.xianshi.kl.ui.feed.news.NewsFragment;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;
import stubhost.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobsTest {

    /**
     * Titles are matched against the text of feed rows, so each must match exactly the title the
     * server sends.
     */
    static final String WIFI = "一分钟看懂：为什么家里的无线网晚上变慢";
    static final String WETLAND = "周末去哪儿：城郊湿地公园的芦苇开了";

    private final Host host = new Host();
    /**
     * Uses the same client as the app, so what it reads is what the server stored after the app's
     * requests.
     */
    private final ApiService api = ApiClient.getInstance().getApiService();

    /** From the home screen's feed, taps the article and lets its page load. */
    static NewsDetailActivity open(Host host, MainActivity main, String title) {
        // The row is tapped with performClick, and the settle after it returns the newly started
        // detail screen.
        NewsFragment feed = Screens.feed(main);
        Screens.row(host, Screens.list(feed), title).performClick();
        Activity detail = host.settle();
        // The article page has to be loaded before the comment list fills; until then waits for
        // more than three comment rows. until returns quietly after its twenty rounds, so a slow
        // list shows up as a failure in a later step.
        WebPages.load(detail);
        host.settle();
        Screens.until(host, () -> comments(detail).getAdapter().getItemCount() > 3);
        return (NewsDetailActivity) detail;
    }

    static RecyclerView comments(Activity detail) {
        return detail.findViewById(R.id.comment_recycler_view);
    }

    /** The comment input that the screen opened under this tag. */
    static Dialog commentDialog(Activity activity, String tag) {
        // Returns null when no fragment has that tag, so a test that expected an input fails at
        // its first use of the dialog. The article screen uses the tag "CommentDialogFragment" and
        // the reply thread uses "CommentDetailActivity".
        CommentDialogFragment fragment = (CommentDialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    private void send(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(text);
        dialog.findViewById(R.id.comment_send).performClick();
        host.settle();
    }

    private static List<String> contents(List<CommentEntity> comments) {
        List<String> out = new ArrayList<>();
        for (CommentEntity c : comments) {
            out.add(c.content);
        }
        return out;
    }

    @Test
    public void anArticleShowsItsPageHotAndAllCommentsAndReportsTheReadingTime() {
        String token = host.signIn("13800000301");
        NewsDetailActivity detail = open(host, Screens.home(host), WIFI);
        assertTrue(Host.visibleTexts(detail).contains(WIFI));
        assertEquals(View.VISIBLE, comments(detail).getVisibility());
        for (String text : new String[]{"热门评论", "换了信道，果然快了不少！", "全部评论", "我家是五千兆的，还是慢。", "查看全部评论"}) {
            assertNotNull(Screens.row(host, comments(detail), text));
        }
        detail.onBackPressed();
        host.settle();
        boolean reported = false;
        // The check passes once any report for this token starts with "1 " and names newsId 8; it
        // runs after the back press that leaves the article.
        for (String report : Host.server().userReports(token)) {
            reported |= report.startsWith("1 ") && report.contains("\"newsId\":8");
        }
        assertTrue(reported);
    }

    private static List<Integer> ids(List<NewsEntry> entries) {
        List<Integer> out = new ArrayList<>();
        for (NewsEntry entry : entries) {
            out.add(entry.getId());
        }
        return out;
    }

    @Test
    public void likingAnArticleSelectsTheIconAndUpdatesItsRowInEachFeed() {
        host.signIn("13800000302");
        MainActivity main = Screens.home(host);
        TabLayout tabs = main.getAbstractsFragment().getView().findViewById(R.id.sliding_tabs);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        host.settle();
        // The fragment's own list object is kept, not a copy, so changes the app makes to its
        // entries later show up in tech without reading it again.
        List<NewsEntry> tech = ReflectionHelpers.getField(Screens.feed(main), "newsList");
        List<Integer> techIds = ids(tech);
        ((View) tabs.getTabAt(0).getCustomView().getParent()).performClick();
        host.settle();
        List<NewsEntry> feed = ReflectionHelpers.getField(Screens.feed(main), "newsList");
        NewsDetailActivity detail = open(host, main, WIFI);
        TextView likes = detail.findViewById(R.id.like_count);
        int before = Integer.parseInt(likes.getText().toString());

        detail.findViewById(R.id.like_ll).performClick();
        host.settle();
        assertTrue(detail.findViewById(R.id.like_icon).isSelected());
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        NewsEntry served = api.getNewsDetail(8).blockingFirst().getData();
        assertTrue(served.isLike());
        // indexOf finds the feed's entry equal to the served article by NewsEntry.equals, and that
        // entry must now be liked too.
        assertTrue(feed.get(feed.indexOf(served)).isLike());
        // The second feed keeps the same ids in the same order, so the like updated its entries in
        // place and did not reload or reorder them.
        assertEquals(techIds, ids(tech));
        assertTrue(tech.get(tech.indexOf(served)).isLike());

        // A second tap undoes the like: the icon is deselected, the count returns to its first
        // value, and the server and the feed both show the article not liked.
        detail.findViewById(R.id.like_ll).performClick();
        host.settle();
        assertFalse(detail.findViewById(R.id.like_icon).isSelected());
        assertEquals(String.valueOf(before), likes.getText().toString());
        assertFalse(api.getNewsDetail(8).blockingFirst().getData().isLike());
        assertFalse(feed.get(feed.indexOf(served)).isLike());
    }

    @Test
    public void aCommentAndAReplyShowOnTheArticleAndAnEmptyOneIsRefused() {
        host.signIn("13800000303");
        NewsDetailActivity detail = open(host, Screens.home(host), WIFI);
        TextView count = detail.findViewById(R.id.comment_count);
        int before = Integer.parseInt(count.getText().toString());

        detail.findViewById(R.id.fake_comment_edit).performClick();
        host.settle();
        Dialog dialog = commentDialog(detail, "CommentDialogFragment");
        // The send button starts disabled while the input is empty.
        assertFalse(dialog.findViewById(R.id.comment_send).isEnabled());
        // Text made only of spaces must not be stored on the server.
        send(dialog, "   ");
        assertFalse(contents(api.getComments(8, 0).blockingFirst().getData()).contains("   "));

        host.run(3500);
        detail.findViewById(R.id.fake_comment_edit).performClick();
        host.settle();
        send(commentDialog(detail, "CommentDialogFragment"), "信道改完快多了");
        assertEquals("发表成功", Host.toast());
        assertNotNull(Screens.row(host, comments(detail), "信道改完快多了"));
        assertEquals(before + 1, Integer.parseInt(count.getText().toString()));
        assertTrue(contents(api.getComments(8, 0).blockingFirst().getData()).contains("信道改完快多了"));

        host.run(3500);
        // Tapping a comment's text opens the input as a reply, and its hint names the author of
        // that comment.
        Screens.row(host, comments(detail), "我家是五千兆的，还是慢。").findViewById(R.id.tv_content).performClick();
        host.settle();
        dialog = commentDialog(detail, "CommentDialogFragment");
        assertEquals("回复：跑步的猫", ((EditText) dialog.findViewById(R.id.edit_comment)).getHint().toString());
        send(dialog, "可能是路由器太旧");
        // row scrolls the parent comment into view, so the reply printed under it is among the
        // visible texts.
        Screens.row(host, comments(detail), "我家是五千兆的，还是慢。");
        assertTrue(Host.visibleTexts(detail).toString().contains("可能是路由器太旧"));
    }

    @Test
    public void likingACommentMovesItsCount() {
        host.signIn("13800000304");
        NewsDetailActivity detail = open(host, Screens.home(host), WIFI);
        TextView likes = Screens.row(host, comments(detail), "涨知识了，收藏。").findViewById(R.id.tv_like_count);
        int before = Integer.parseInt(likes.getText().toString());
        likes.performClick();
        host.settle();
        // The row is looked up again because the like refreshes the list and the old view may now
        // be bound elsewhere; the fresh view must show one more like and be selected.
        likes = Screens.row(host, comments(detail), "涨知识了，收藏。").findViewById(R.id.tv_like_count);
        assertEquals(before + 1, Integer.parseInt(likes.getText().toString()));
        assertTrue(likes.isSelected());
        // On the server the comment with id 5 must be marked as liked.
        for (CommentEntity c : api.getComments(8, 0).blockingFirst().getData()) {
            if (c.id == 5) {
                assertTrue(c.isLike());
            }
        }
    }

    @Test
    public void theReplyThreadOpensInTheFullerScreenWhereRepliesAreLikedAndAnswered() {
        Activity thread = openThread("13800000305");
        assertTrue(thread instanceof CommentDetailActivity);
        RecyclerView list = thread.findViewById(R.id.comment_recycler_view);
        View reply = Screens.row(host, list, "在哪里改信道呀？");
        TextView likes = reply.findViewById(R.id.tv_like_count);
        int before = Integer.parseInt(likes.getText().toString());
        reply.findViewById(R.id.ll_praise_click).performClick();
        host.settle();
        assertEquals(before + 1, Integer.parseInt(likes.getText().toString()));

        reply.findViewById(R.id.tv_content).performClick();
        host.settle();
        // Inside the reply thread the comment input is registered under the tag
        // "CommentDetailActivity".
        send(commentDialog(thread, "CommentDetailActivity"), "谢谢指路");
        assertTrue(Host.visibleTexts(thread).toString().contains("谢谢指路"));
        boolean stored = false;
        // The reply counts as stored when, under comment 1, a reply with commentId 2 carries the
        // sent text.
        for (CommentEntity c : api.getComments(8, 0).blockingFirst().getData()) {
            if (c.id == 1) {
                for (CommentEntity r : c.getAllComments()) {
                    stored |= r.commentId == 2 && "谢谢指路".equals(r.content);
                }
            }
        }
        assertTrue(stored);
    }

    @Test
    public void inTheReplyThreadAnotherIsReportedAndOnesOwnRepliesAndCommentAreDeletedEverywhere() {
        Activity thread = openThread("13800000309");
        // Menu item 3 reports the reply; the server must then hold exactly one report for comment
        // 2, the reason that was ticked.
        menu(Screens.row(host, thread.<RecyclerView>findViewById(R.id.comment_recycler_view), "在哪里改信道呀？"), 3);
        String reason = pickAndConfirm(0, null);
        assertEquals(java.util.Collections.singletonList(reason), Host.server().commentReports(2));
        thread.onBackPressed();
        // Going back closes the thread, and settle returns the article screen under it.
        NewsDetailActivity detail = (NewsDetailActivity) host.settle();

        detail.findViewById(R.id.fake_comment_edit).performClick();
        host.settle();
        // Builds the user's own comment, a reply to it on the article, and then, inside that
        // comment's thread, a reply to the reply, so that all three levels can be deleted.
        send(commentDialog(detail, "CommentDialogFragment"), "说错了，删掉");
        host.run(3500);
        Screens.row(host, comments(detail), "说错了，删掉").findViewById(R.id.tv_content).performClick();
        host.settle();
        send(commentDialog(detail, "CommentDialogFragment"), "再补一句");
        Screens.row(host, comments(detail), "说错了，删掉").findViewById(R.id.reply_area).performClick();
        thread = host.settle();
        RecyclerView list = thread.findViewById(R.id.comment_recycler_view);
        Screens.row(host, list, "再补一句").findViewById(R.id.tv_content).performClick();
        host.settle();
        send(commentDialog(thread, "CommentDetailActivity"), "这句也删掉");

        for (String row : new String[]{"用户0309回复用户0309:这句也删掉", "再补一句", "说错了，删掉"}) {
            // Only the nested reply's row text carries a "name回复name:" prefix, so the text after
            // the colon is its content. For example, "用户0309回复用户0309:这句也删掉" gives "这句也删掉"; rows
            // without a colon get indexOf of -1, and -1 + 1 = 0 keeps the whole text.
            String text = row.substring(row.indexOf(':') + 1);
            menu(Screens.row(host, list, row), 4);
            ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            host.settle();
            // After each deletion no comment or reply for article 8 on the server still holds that
            // text.
            for (CommentEntity c : api.getComments(8, 0).blockingFirst().getData()) {
                assertFalse(c.getAllComments() != null && contents(c.getAllComments()).contains(text));
                assertFalse(text.equals(c.content));
            }
            // Deleting the comment itself finishes the thread, so these checks run only for the
            // two replies: the parent comment is still shown while the deleted text is gone from
            // both screens.
            if (!thread.isFinishing()) {
                assertTrue(Host.visibleTexts(thread).contains("说错了，删掉"));
                assertFalse(Host.visibleTexts(thread).toString().contains(text));
                Screens.row(host, comments(detail), "说错了，删掉");
                assertFalse(Host.visibleTexts(detail).toString().contains(text));
            }
        }
        // After the comment is deleted the thread is finishing, the article screen is current
        // again, and the comment has left it.
        assertTrue(thread.isFinishing());
        assertTrue(host.settle() == detail);
        assertFalse(Host.visibleTexts(detail).toString().contains("说错了，删掉"));
    }

    /** Signs in, opens the article and, from its comment "换了信道，果然快了不少！", the reply thread. */
    private Activity openThread(String phone) {
        host.signIn(phone);
        NewsDetailActivity detail = open(host, Screens.home(host), WIFI);
        // Tapping a comment's reply area opens its reply thread.
        Screens.row(host, comments(detail), "换了信道，果然快了不少！").findViewById(R.id.reply_area).performClick();
        return host.settle();
    }

    /** Picks an item of a comment row's "more" menu (3 report, 4 delete). */
    private void menu(View row, int item) {
        row.findViewById(R.id.more_iv).performClick();
        // The newest popup menu is taken from Robolectric's shadow, and its listener is called
        // with the item directly instead of tapping a menu row.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        host.settle();
    }

    @Test
    public void aPushLinkToAMissingArticleClosesItsScreenAndLeavingEarlyIsSafe() {
        host.launch();
        // The push extra points at article 999, which the server does not have, so the screen must
        // close itself and show "该新闻不存在".
        Intent link = new Intent(Host.app(), NewsDetailActivity.class).putExtra("push_notification_bundle", "dapp://news?newsId=999");
        Activity detail = host.start(link);
        host.settle();
        assertTrue(detail.isFinishing());
        assertEquals("该新闻不存在", Host.toast());

        // closed before the answer comes: requests wait until the screen is gone; a crash of the answer is kept
        TestScheduler requests = new TestScheduler();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> requests);
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            host.start(link).finish();
            host.settle();
            requests.triggerActions();
            host.settle();
        } finally {
            RxJavaPlugins.reset();
        }
        // "[]" means no error reached the handler while the late answers were handled.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void seeAllCommentsListsEveryCommentOfTheArticle() {
        host.signIn("13800000306");
        NewsDetailActivity detail = open(host, Screens.home(host), WIFI);
        Screens.row(host, comments(detail), "查看全部评论").performClick();
        Activity all = host.settle();
        assertTrue(all instanceof CommentsActivity);
        RecyclerView list = all.findViewById(R.id.all_comments_list);
        // Every comment the server returns for article 8 must have a row in the full list.
        for (CommentEntity c : api.getComments(8, 0).blockingFirst().getData()) {
            assertNotNull(Screens.row(host, list, c.content));
        }
    }

    @Test
    public void anArticleIsSharedThroughTheSheetToEachPlatformByLinkAndBySystemShare() {
        host.signIn("13800000307");
        MainActivity main = Screens.home(host);
        // The three packages are registered as installed on the shadow package manager before the
        // article is opened, because the sheet's targets send to them.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        NewsDetailActivity detail = open(host, main, WIFI);
        String url = ShareUrls.shareUrl + 8 + "&uid=" + UserSession.getUserId();
        // Gallery child i must send to packages[i], and every share carries the same link built
        // from the article id and the signed-in user's id.
        String[] packages = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq", "com.tencent.mobileqq"};
        for (int i = 0; i < packages.length; i++) {
            // sheet opens the popup again for every tap, so each target is tapped on a freshly
            // shown sheet.
            ViewGroup gallery = sheet(detail).getContentView().findViewById(R.id.id_gallery);
            gallery.getChildAt(i).performClick();
            host.settle();
            // host.outside records intents sent outside the app; the last one is the share just
            // made.
            Intent shared = host.outside.get(host.outside.size() - 1);
            assertEquals(packages[i], shared.getPackage());
            assertEquals(url, shared.getStringExtra(Intent.EXTRA_TEXT));
        }
        sheet(detail).getContentView().findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheet(detail).getContentView().findViewById(R.id.sys_share).performClick();
        host.settle();
        Intent chooser = host.outside.get(host.outside.size() - 1);
        // System share wraps the send intent in a chooser, and its text is the title directly
        // followed by the link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(WIFI + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private PopupWindow sheet(NewsDetailActivity detail) {
        detail.findViewById(R.id.share_ll).performClick();
        host.settle();
        // The sheet is the popup window most recently shown through the application, and it must
        // be showing when it is returned.
        PopupWindow sheet = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void anArticleIsReportedAndCorrected() {
        host.signIn("13800000308");
        NewsDetailActivity detail = open(host, Screens.home(host), WIFI);
        openReport(detail);
        String reason = pickAndConfirm(0, null);
        List<String> reports = Host.server().newsReports(8);
        // The newest report for article 8 on the server must be the reason ticked in the popup.
        assertEquals(reason, reports.get(reports.size() - 1));
        assertEquals("提交成功，感谢反馈", Host.toast());

        // Scrolling the comment list to the top brings the correction tip into the layout before
        // its link is used.
        comments(detail).scrollToPosition(0);
        host.settle();
        TextView tips = detail.findViewById(R.id.error_recovery_tips);
        Spannable text = (Spannable) tips.getText();
        // The tip's link is a ClickableSpan inside its text, called directly here just as a tap on
        // it would call it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        host.settle();
        // -1 ticks the last reason with an extra text, and the server stores the reason, a comma
        // and that text.
        String other = pickAndConfirm(-1, "图片和正文不符");
        List<String> feedback = Host.server().newsFeedback(8);
        assertEquals(other + ",图片和正文不符", feedback.get(feedback.size() - 1));
    }

    @Test
    public void aTickedReportReasonStaysOnItsOwnRowWhenTheListScrolls() {
        host.signIn("13800000310");
        openReport(open(host, Screens.home(host), WIFI));
        View content = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        RecyclerView reasons = content.findViewById(R.id.recycler_view);
        // The popup is laid out only 200 pixels tall, so a 1000-pixel scroll pushes row 0 off the
        // screen and its view is reused for another reason.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 200);
        reasons.getChildAt(0).findViewById(R.id.check_delegate).performClick();
        reasons.setItemViewCacheSize(0); // rows scrolled off are rebound at once
        reasons.scrollBy(0, 1000);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            View row = reasons.getChildAt(i);
            // A row must be checked exactly when it is at adapter position 0, so a reused view
            // does not carry the tick onto another reason.
            assertEquals(reasons.getChildAdapterPosition(row) == 0, ((android.widget.CheckBox) row.findViewById(R.id.check)).isChecked());
        }
    }

    /** Opens the report popup from the toolbar's more menu. */
    private void openReport(NewsDetailActivity detail) {
        // The toolbar is a private field; its more button is taken as a plain ImageView child that
        // has a click listener, the last such child if there are several.
        CustomToolBar toolBar = ReflectionHelpers.getField(detail, "toolBar");
        View more = null;
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            View child = toolBar.getChildAt(i);
            if (child.getClass() == ImageView.class && child.hasOnClickListeners()) {
                more = child;
            }
        }
        more.performClick();
        host.settle();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.report).performClick();
        host.settle();
    }

    /** Ticks one reason of the report popup (-1: the last, "other", with a text) and confirms. */
    private String pickAndConfirm(int index, String text) {
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup instanceof ReportPopupWindow);
        RecyclerView reasons = popup.getContentView().findViewById(R.id.recycler_view);
        // The content is measured and laid out at 720 by 1280 so that the reason rows exist as
        // children before one is picked; -1 picks the last child laid out.
        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        popup.getContentView().layout(0, 0, 720, 1280);
        View row = reasons.getChildAt(index < 0 ? reasons.getChildCount() - 1 : index);
        row.findViewById(R.id.check_delegate).performClick();
        if (text != null) {
            ((EditText) popup.getContentView().findViewById(R.id.complain_etv)).setText(text);
        }
        popup.getContentView().findViewById(R.id.confirm_btn).performClick();
        host.settle();
        // The ticked reason's text is returned so that the test can compare it with what the
        // server stored.
        return ((TextView) row.findViewById(R.id.des)).getText().toString();
    }
}
