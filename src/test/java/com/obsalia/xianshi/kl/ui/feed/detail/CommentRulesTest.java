/*
 * Checks where comments land in an article's comment section and how a like is shown there. Both
 * tests sign in, open an article through NewsDetailJobsTest.open and then read the section through
 * eachRow. eachRow scrolls the list one adapter position at a time and hands each position to a
 * callback once. rowTexts uses it to report which of the given texts appear, in list order, and
 * likeCounts uses it to collect the like-count views of every row showing a comment.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.feed.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Where a new comment goes in the article's comment section, and how a like shows in it. */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    private final Host host = new Host();

    @Test
    public void theFirstCommentOnAnArticleBuildsTheSectionAroundIt() {
        host.signIn("13800000311");
        NewsDetailActivity detail = NewsDetailJobsTest.open(host, Screens.home(host), NewsDetailJobsTest.WETLAND);
        RecyclerView list = NewsDetailJobsTest.comments(detail);
        // With no comments yet, the section holds only the "暂无评论" placeholder row.
        assertNotNull(Screens.row(host, list, "暂无评论"));
        detail.findViewById(R.id.fake_comment_edit).performClick();
        host.settle();
        android.app.Dialog dialog = NewsDetailJobsTest.commentDialog(detail, "CommentDialogFragment");
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("芦苇真好看");
        dialog.findViewById(R.id.comment_send).performClick();
        host.settle();
        // "暂无评论" is among the searched texts, so leaving it out of the expected list proves the
        // placeholder was replaced; the new comment must sit between the "全部评论" header and the
        // "查看全部评论" footer.
        assertEquals("[全部评论, 芦苇真好看, 查看全部评论]", rowTexts(list, "全部评论", "芦苇真好看", "查看全部评论", "暂无评论").toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_count)).getText().toString());
    }

    @Test
    public void aCommentInBothTheHotAndTheAllListIsLikedInBoth() {
        host.signIn("13800000312");
        NewsDetailActivity detail = NewsDetailJobsTest.open(host, Screens.home(host), NewsDetailJobsTest.WIFI);
        RecyclerView list = NewsDetailJobsTest.comments(detail);
        // The comment is in both the hot list and the all list, so two rows show it; the second
        // one found, the later row in the list, is the one tapped.
        List<TextView> counts = likeCounts(list, "涨知识了，收藏。");
        assertEquals(2, counts.size());
        int before = Integer.parseInt(counts.get(1).getText().toString());
        counts.get(1).performClick();
        host.settle();
        // The rows are collected again after the tap rather than reusing counts, because scrolling
        // can rebind a row's views to another position; every copy must show the old count plus
        // one.
        for (TextView count : likeCounts(list, "涨知识了，收藏。")) {
            assertEquals(String.valueOf(before + 1), count.getText().toString());
        }
    }

    /** The like counts of every row that shows the comment, scrolling through the list. */
    private List<TextView> likeCounts(RecyclerView list, String comment) {
        // Rows are added in the order eachRow visits them, so index 0 is the earlier row in the
        // list.
        List<TextView> out = new ArrayList<>();
        eachRow(list, (at, row) -> {
            if (Host.text(row, comment) != null) {
                out.add((TextView) row.findViewById(R.id.tv_like_count));
            }
        });
        return out;
    }

    /** Which of the texts the list's rows show, in list order. */
    private List<String> rowTexts(RecyclerView list, String... texts) {
        // The TreeMap keyed by adapter position puts the rows in list order whatever order they
        // were visited in; texts within one row keep the order of the arguments. For example,
        // texts found at positions 3 and then 1 come out as row 1's texts followed by row 3's.
        Map<Integer, List<String>> byRow = new TreeMap<>();
        eachRow(list, (at, row) -> {
            for (String text : texts) {
                if (Host.text(row, text) != null) {
                    byRow.computeIfAbsent(at, position -> new ArrayList<>()).add(text);
                }
            }
        });
        List<String> out = new ArrayList<>();
        byRow.values().forEach(out::addAll);
        return out;
    }

    /** Hands each row of the list to visit once, with its position, as the scroll through the list shows it. */
    private void eachRow(RecyclerView list, BiConsumer<Integer, View> visit) {
        // After each scroll the rows near earlier positions are still attached, so without this
        // record the same row would be visited again on every step.
        List<Integer> seen = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Scrolling to each position in turn and settling makes every position a laid-out
            // child at some step, so none is skipped however long the list is.
            list.scrollToPosition(position);
            host.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The callback gets the row's adapter position, not its index among the children,
                // which changes with scrolling.
                int at = list.getChildAdapterPosition(row);
                if (!seen.contains(at)) {
                    seen.add(at);
                    visit.accept(at, row);
                }
            }
        }
    }
}
