/*
 * Robolectric tests of the task tab's rules. Most tests drive the whole app through Host: a user
 * signs in against Host.server(), the home screen launches, tab 2 is tapped, and texts, prefs and
 * server balances are checked. Rules that depend on time are reached by moving the server's clock
 * with advanceClock, then tapping tab 0 and back to tab 2 so the tab loads again. Some tests reach
 * private state through ReflectionHelpers, such as the fragment's presenter and the server's task
 * configs. They restore what they change, because Host.server() is one server for the whole run.
 * The last tests call GoldReceiveAdapter, TaskConfigManager and TaskUriHandler directly, through
 * the task, types and dayText helpers.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.TaskAwardEntity;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiService;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubhost.Host;

import static com.obsalia.xianshi.kl.ui.task.TaskJobsTest.newProcess;
import static com.obsalia.xianshi.kl.ui.task.TaskJobsTest.taskPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    /**
     * One day in milliseconds, the step handed to advanceClock.
     */
    private static final long DAY = 86400000L;

    /**
     * Right after sign-in the newbie section lists only the tasks still open. Eight days later the
     * section and its tasks are gone, while the daily tasks stay.
     */
    @Test
    public void newbieTasksLeaveWhenDoneAndAfterTheirKeepDays() {
        Host host = new Host();
        host.signIn("13900000201");
        Activity main = host.launch();
        host.tapTab(main, 2);
        List<String> texts = Host.visibleTexts(taskPage(main));
        // binding the phone was done by the phone login; binding WeChat is still to do
        assertTrue(texts.contains("绑定微信"));
        assertFalse(texts.contains("绑定手机"));

        // Eight days is past the keep days the test expects newbie tasks to have. Leaving for tab
        // 0 and coming back makes the task tab load again with the server's new date.
        Host.server().advanceClock(8 * DAY);
        host.tapTab(main, 0);
        host.tapTab(main, 2);
        texts = Host.visibleTexts(taskPage(main));
        // The collected texts are the failure message, so a failing run shows what was on screen.
        assertFalse(texts.toString(), texts.contains("新手任务"));
        assertFalse(texts.contains("绑定微信"));
        assertTrue(texts.containsAll(Arrays.asList("日常任务", "阅读文章", "开宝箱")));
    }

    /**
     * Two reads are reported straight to the server before launch. The tab then stores 2 in
     * read_reward_num and shows the reads left, and a day later both start over.
     */
    @Test
    public void todaysReadsCountDownTheReadChancesAndANewDayStartsAgain() {
        Host host = new Host();
        host.signIn("13900000202");
        ApiService api = ApiClient.getInstance().getApiService();
        for (int newsId = 1; newsId <= 2; newsId++) {
            // Each report names a different news id with an elapse of 25; the assertions below
            // expect both to count as today's reads.
            api.reportUser(1, "{\"newsId\":" + newsId + ",\"elapse\":25}").blockingFirst();
        }
        Activity main = host.launch();
        host.tapTab(main, 2);
        // The default -5 can never be a stored count, so an absent key can't pass as 2 or 0.
        assertEquals(2, PrefsUtils.getInt(main, "read_reward_num", -5));
        // Reads left: the limit of 30 minus the 2 reported, 28.
        assertEquals("28", ((TextView) main.findViewById(R.id.tv_read_count)).getText().toString());

        Host.server().advanceClock(DAY);
        host.tapTab(main, 0);
        host.tapTab(main, 2);
        assertEquals(0, PrefsUtils.getInt(main, "read_reward_num", -5));
        // On the next day the stored count is back to 0 and all 30 reads show again.
        assertEquals("30", ((TextView) main.findViewById(R.id.tv_read_count)).getText().toString());
    }

    /**
     * Signs in for day 1 from the tab and closes the reward popup, then checks the next day's grid
     * and the reward for day 2.
     */
    @Test
    public void theSignInStreakMovesOnADayLaterWithThatDaysReward() {
        Host host = new Host();
        String token = host.signIn("13900000203");
        Activity main = host.launch();
        host.tapTab(main, 2);
        taskPage(main).findViewById(R.id.btn_sign_in).performClick();
        // settle returns the reward popup on top; closing it and settling again puts the main
        // screen back before the clock moves.
        host.settle().findViewById(R.id.iv_close).performClick();
        host.settle();

        Host.server().advanceClock(DAY);
        host.tapTab(main, 0);
        host.tapTab(main, 2);
        RecyclerView grid = taskPage(main).findViewById(R.id.recyclerView);
        // day 1 received, day 2 to receive, days 3..7 to come
        assertEquals(Arrays.asList(4, 1, 2, 2, 2, 2, 2), types(grid.getAdapter()));
        // The balance is taken just before the tap, so the check below measures only this
        // sign-in's reward.
        int gold = Host.server().gold(token);
        taskPage(main).findViewById(R.id.btn_sign_in).performClick();
        Activity popup = host.settle();
        // The popup shows 20 gold, and the server balance grows by the same 20.
        assertEquals("20", ((TextView) popup.findViewById(R.id.tv_gold_num)).getText().toString());
        assertEquals(gold + 20, Host.server().gold(token));
    }

    /**
     * A sign config that arrives after today's sign-in still shows day 1 as received. With nothing
     * left to take today the rest are all type 2, and the button text becomes
     * share_and_earn_more_coins.
     */
    @Test
    public void theSignInConfigComingAfterTheSignInKeepsTheSignedDay() {
        Host host = new Host();
        host.signIn("13900000205");
        Activity main = host.launch();
        host.tapTab(main, 2);
        taskPage(main).findViewById(R.id.btn_sign_in).performClick();
        host.settle().findViewById(R.id.iv_close).performClick();
        host.settle();
        TaskFragment tab = ((MainActivity) main).getTaskFragment();
        ((TaskPresenter) ReflectionHelpers.getField(tab, "presenter")).loadSignConfig();
        host.settle();

        RecyclerView grid = taskPage(main).findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(4, 2, 2, 2, 2, 2, 2), types(grid.getAdapter()));
        assertEquals(main.getString(R.string.share_and_earn_more_coins),
                ((TextView) taskPage(main).findViewById(R.id.btn_sign_in)).getText().toString());
    }

    /**
     * Sign config and user sign answers that arrive after the task tab is detached must neither
     * crash nor change the screen on top.
     */
    @Test
    public void signInResultsComingAfterTheTaskTabsViewIsGoneAreDropped() {
        // on a device an exception thrown on the main thread ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions that reach this thread's handler are collected in crashes, so the test can
        // assert that none came.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Host host = new Host();
            host.signIn("13900000206");
            MainActivity main = (MainActivity) host.launch();
            host.tapTab(main, 2);
            TaskFragment tab = main.getTaskFragment();
            TaskPresenter presenter = ReflectionHelpers.getField(tab, "presenter");
            // Both calls send requests whose answers are handled only when settle runs the looper
            // below, after the fragment is detached.
            presenter.loadSignConfig();
            presenter.loadUserSign("");
            // commitNow detaches at once, so the tab's view is gone before any answer is handled.
            main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            // The main screen stays on top through all the late answers.
            assertSame(main, host.settle());
        } finally {
            // Clears the handler so later tests on this thread don't feed this list.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * An empty task config list from the server still shows the sign-in and daily sections, just
     * without task rows.
     */
    @Test
    public void anEmptyTaskConfigShowsTheTaskTabWithoutTasks() {
        newProcess();
        Host host = new Host();
        host.signIn("13900000207");
        // Reaches the server's private data and keeps its task configs, so the finally block can
        // put them back for the tests that share this server.
        Object data = ReflectionHelpers.getField(Host.server(), "data");
        List<?> configs = ReflectionHelpers.getField(data, "taskConfigs");
        ReflectionHelpers.setField(data, "taskConfigs", new ArrayList<>());
        try {
            Activity main = host.launch();
            host.tapTab(main, 2);
            List<String> texts = Host.visibleTexts(taskPage(main));
            // The texts are the failure message; "签到" and "日常任务" must show, but no "阅读文章" row.
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("签到", "日常任务")));
            assertFalse(texts.contains("阅读文章"));
        } finally {
            ReflectionHelpers.setField(data, "taskConfigs", configs);
        }
    }

    /**
     * The server refuses a sign-in for a day already signed. The app shows error_241, keeps the
     * main screen and leaves the gold alone, and the button works again for a retry.
     */
    @Test
    public void aSecondSignInOnTheSameDayIsRefusedByTheServerAndCanBeTriedAgain() {
        Host host = new Host();
        String token = host.signIn("13900000204");
        Activity main = host.launch();
        host.tapTab(main, 2);
        // meanwhile the same user signs in for today on another device
        ApiClient.getInstance().getApiService().signIn(1).blockingFirst();
        int gold = Host.server().gold(token);
        View button = taskPage(main).findViewById(R.id.btn_sign_in);

        button.performClick();
        assertSame(main, host.settle());
        // The refusal shows as an error_241 toast; the gold is the same as before the tap.
        assertEquals(main.getString(R.string.error_241), Host.toast());
        assertEquals(gold, Host.server().gold(token));
        // Toasts are counted now, so the retry can be shown to give exactly one more.
        int toasts = ShadowToast.shownToastCount();
        // A second passes on the main looper before the retry.
        host.run(1000);
        button.performClick();
        host.settle();
        // The retry is refused again with one new toast, and the main screen is still on top.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertSame(main, host.current());
    }

    /**
     * View types as the assertions read them: 1 today, 2 to come, 3 missed, 4 received. Day labels
     * come from binding a row.
     */
    @Test
    public void theSevenDayGridShowsTheWeekOfTheStreak() {
        // Before any setData the grid has no rows.
        GoldReceiveAdapter adapter = new GoldReceiveAdapter(null);
        assertEquals(0, adapter.getItemCount());
        List<Integer> golds = Arrays.asList(10, 20, 30, 40, 50, 60, 100);
        // Day 0 with nothing signed: position 0 is today (1) and the other six are to come (2).
        adapter.setData(0, Collections.<Integer>emptyList(), golds);
        assertEquals(Arrays.asList(1, 2, 2, 2, 2, 2, 2), types(adapter));
        // Day 7 with days 1 to 7 signed: all seven are received (4), labelled day 1 to day 7.
        adapter.setData(7, Arrays.asList(1, 2, 3, 4, 5, 6, 7), golds);
        assertEquals(Arrays.asList(4, 4, 4, 4, 4, 4, 4), types(adapter));
        assertEquals("第1天 第7天", dayText(adapter, 0) + " " + dayText(adapter, 6));
        // a new week from day 8; day 9 was missed, day 10 is today
        adapter.setData(10, Arrays.asList(8), golds);
        // Trace: day 8 signed (4), day 9 missed (3), day 10 today (1), days 11 to 14 to come (2).
        assertEquals(Arrays.asList(4, 3, 1, 2, 2, 2, 2), types(adapter));
        assertEquals("第8天 第14天", dayText(adapter, 0) + " " + dayText(adapter, 6));
        // no list from the server: the days before today count as missed
        adapter.setData(3, null, golds);
        // Day 3 with a null list: days 1 and 2 missed (3), day 3 today (1), days 4 to 7 to come
        // (2).
        assertEquals(Arrays.asList(3, 3, 1, 2, 2, 2, 2), types(adapter));
    }

    /**
     * TaskConfigManager takes its limits from the tasks list when it holds them and falls back to
     * defaults otherwise. Remaining reads are worked out against the count stored in prefs.
     */
    @Test
    public void limitsComeFromTheTaskConfigOrTheirDefaults() {
        newProcess();
        TaskConfigManager config = TaskConfigManager.getInstance();
        // With no tasks set, the defaults are 30 reads, 300 videos and 16 reward gold.
        assertEquals(Arrays.asList(30, 300, 16), Arrays.asList(config.getReadLimit(), config.getVideoLimit(), config.getRewardGold()));
        // The read limit comes from the type 6 task's var2 (25), the video limit from the type 23
        // task's (12), and the reward gold from the type 5 task's first gold, 40 of 40 and 50.
        config.tasks = Arrays.asList(task(6, 25, 10), task(23, 12, 10), task(5, 24, 40, 50));
        assertEquals(Arrays.asList(25, 12, 40), Arrays.asList(config.getReadLimit(), config.getVideoLimit(), config.getRewardGold()));
        PrefsUtils.putInt(Host.app(), "read_reward_num", 5);
        // Reads left: limit 25 minus the 5 stored in read_reward_num, 20.
        assertEquals(20, config.getRemainingReads());

        newProcess();
        config = TaskConfigManager.getInstance();
        // a read task without a limit falls back to 30 reads
        config.tasks = new ArrayList<>(Arrays.asList(task(6, 0, 10)));
        assertEquals(30, config.getReadLimit());
        // After reset the test expects no reads left, although the read limit reads 30.
        config.reset();
        assertEquals(0, config.getRemainingReads());
    }

    /**
     * TaskUriHandler starts a reward popup only for a link whose task id is configured, whose gold
     * is above 0 and whose type isn't a read. Read links still store their count.
     */
    @Test
    public void aRewardPopupShowsOnlyForAKnownTaskWithGoldWhereItIsSeen() {
        newProcess();
        // Every media source gets a duration of 1000 ms under the shadow media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TaskConfigManager.getInstance().tasks = Arrays.asList(task(4, 1, 100), task(6, 30, 10));
        // The popup needs the task tab seen, so the static is set here and cleared at the end for
        // the tests that follow.
        TaskFragment.visible = true;
        // taskId 7 matches neither configured id (1 and 2), so no popup.
        TaskUriHandler.handleTaskUri(Uri.parse("dapp://taskChange?type=0&gold=100&num=0&taskId=7"));
        // Type 4 with 0 gold brings no popup either.
        TaskUriHandler.handleTaskUri(Uri.parse("dapp://taskChange?type=4&gold=0&num=0&taskId=1"));
        // a read reward is counted even when no article shows it
        TaskUriHandler.handleTaskUri(Uri.parse("dapp://taskChange?type=6&gold=10&num=4&taskId=2"));
        // None of the three links started an activity, yet the read link stored its count of 4.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertEquals(4, PrefsUtils.getInt(Host.app(), "read_reward_num", 0));

        // type 0 is the type of the task with that id
        TaskUriHandler.handleTaskUri(Uri.parse("dapp://taskChange?type=0&gold=100&num=0&taskId=1"));
        // The type 0 link with taskId 1 takes type 4 from that task. The popup then starts with
        // view type 6, task type 4 and the link's 100 gold.
        Intent popup = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(6, popup.getIntExtra("ADD_VIEW_TYPE", 0));
        assertEquals(4, popup.getIntExtra("intent_task_type", 0));
        assertEquals(100, popup.getIntExtra("intent_reward_gold", 0));
        TaskFragment.visible = false;
    }

    /**
     * Builds a task config. The id is 1 for type 4, 2 for type 6 and the type itself otherwise, so
     * links can name tasks by id. The limit goes into var2 and the golds into award.gold in the
     * order given.
     */
    private static TaskConfEntity task(int type, int limit, Integer... gold) {
        TaskConfEntity conf = new TaskConfEntity();
        conf.id = type == 4 ? 1 : type == 6 ? 2 : type;
        conf.type = type;
        conf.var2 = limit;
        conf.award = new TaskAwardEntity();
        conf.award.gold = Arrays.asList(gold);
        return conf;
    }

    /**
     * Lists each position's view type, the short form the grid assertions compare.
     */
    private static List<Integer> types(RecyclerView.Adapter<?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private static String dayText(GoldReceiveAdapter adapter, int position) {
        // Creates a holder under a throwaway FrameLayout and binds it for one position, then reads
        // its tv_day_num label.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(Host.app()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_day_num)).getText().toString();
    }

}
