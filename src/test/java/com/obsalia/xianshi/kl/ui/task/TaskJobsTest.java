package com.obsalia.xianshi.kl.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.push.UPushIntentService;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.video.VideoDetailActivity;
import com.obsalia.xianshi.kl.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.Host;
import stubhost.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises the task tab and what feeds it: login from the tab, signing in from the profile,
 * loading the task config, a push that shows a reward popup, the video list and its watch report,
 * and the web task page. newProcess clears the TaskConfigManager singleton and EventBus sticky
 * events, so tests that check config loading start as a new process would. logIn fills in the
 * login screen with the SMS code from Host.server() and returns the activity left on top. Gold is
 * read from the server before and after each action to check the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    static View taskPage(Activity main) {
        // The task fragment's root view, where the task rows and sign-in button live.
        return ((MainActivity) main).getTaskFragment().getView();
    }

    /** What a new process starts without: the task config and the sticky events of the last run. */
    static void newProcess() {
        // The private static "instance" is cleared by reflection, so the next getInstance builds a
        // fresh config.
        ReflectionHelpers.setStaticField(TaskConfigManager.class, "instance", null);
        // Sticky events are delivered to any subscriber that registers later, so leftovers from
        // another test are removed.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static Activity logIn(Host host, Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.get_valid_code).performClick();
        host.settle();
        ((EditText) login.findViewById(R.id.edit_valid_code)).setText(Host.server().smsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        return host.settle();
    }

    @Test
    public void taskTabAsksALoggedOutUserToLogInThenShowsTheTasks() {
        Host host = new Host();
        host.launch().findViewById(R.id.guide_login_skip_btn).performClick();
        Activity main = host.settle();
        // A logged-out tap on tab 2 opens LoginActivity and leaves another tab selected.
        Activity login = host.tapTab(main, 2);
        assertTrue(login instanceof LoginActivity);
        assertNotEquals(2, Host.tabs(main).getSelectedTabPosition());

        // After login the same MainActivity is on top again, and after 1000 ms it has moved to tab
        // 2.
        assertSame(main, logIn(host, login, "13900000101"));
        host.run(1000);

        assertEquals(2, Host.tabs(main).getSelectedTabPosition());
        List<String> texts = Host.visibleTexts(taskPage(main));
        // the sign-in grid with the server's day rewards, the newbie tasks not yet done (phone
        // binding is done by the phone login, so its category is gone), then the daily tasks
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10", "第1天", "100", "第7天", "签到",
                "新手任务", "绑定微信", "+100", "日常任务", "观看视频", "观看一个视频")));
        assertFalse(texts.contains("绑定手机"));
        assertTrue(texts.indexOf("新手任务") < texts.indexOf("日常任务"));
        String roll = ((TextView) taskPage(main).findViewById(R.id.message_roll_tv)).getText().toString();
        assertTrue(roll, roll.startsWith("用户"));
        // The banner container is visible once the tab has loaded.
        assertEquals(View.VISIBLE, taskPage(main).findViewById(R.id.task_banner_container).getVisibility());
    }

    @Test
    public void theProfileSignInButtonSignsInForTheDayOnTheTaskTab() {
        Host host = new Host();
        String token = host.signIn("13900000102");
        Activity main = host.launch();
        int gold = Host.server().gold(token);
        // the popup reads the day rewards that the task tab stored when it was shown before; the
        // tab asks for them again alongside the sign-in, and either answer may come first
        host.tapTab(main, 2);
        // tapTab returns the activity shown after the tap, where the profile's sign-in button is
        // found.
        View profile = host.tapTab(main, 3).findViewById(R.id.sign_in);
        profile.performClick();
        Activity popup = host.settle();

        // Signing in from the profile moves to tab 2 and opens popup kind 1 with a square success
        // view.
        assertEquals(2, Host.tabs(main).getSelectedTabPosition());
        assertEquals(1, popup.getIntent().getIntExtra("ADD_VIEW_TYPE", 0));
        assertSquare(ReflectionHelpers.getField(popup, "successView"));
        assertEquals("10", ((TextView) popup.findViewById(R.id.tv_gold_num)).getText().toString());
        // The day's reward of 10 gold is added on the server.
        assertEquals(gold + 10, Host.server().gold(token));
        popup.findViewById(R.id.iv_close).performClick();
        assertSame(main, host.settle());

        Button button = taskPage(main).findViewById(R.id.btn_sign_in);
        // After signing in, the task tab's button turns into the share button.
        assertEquals(main.getString(R.string.share_and_earn_more_coins), button.getText().toString());
        host.run(1000);
        button.performClick();
        popup = host.settle();
        // Tapping it opens popup kind 5 and adds no further gold.
        assertEquals(5, popup.getIntent().getIntExtra("ADD_VIEW_TYPE", 0));
        assertSquare(ReflectionHelpers.getField(popup, "shareView"));
        assertEquals(gold + 10, Host.server().gold(token));
    }

    private static void assertSquare(View view) {
        // A width above zero shows the view has been laid out before comparing its sides.
        assertTrue(view.getWidth() > 0);
        assertEquals(view.getWidth(), view.getHeight());
    }

    @Test
    public void theTaskConfigComesAfterLoginAndAtTheStartOfALoggedInUser() {
        newProcess();
        Host host = new Host();
        Activity guide = host.launch();
        // Before any login the video limit is 300.
        assertEquals(300, TaskConfigManager.getInstance().getVideoLimit());
        guide.findViewById(R.id.guide_login_other_btn).performClick();
        assertTrue(logIn(host, host.settle(), "13900000104") instanceof MainActivity);
        // Logging in loads the server's config: 8 tasks and a video limit of 20.
        assertEquals(8, TaskConfigManager.getInstance().tasks.size());
        assertEquals(20, TaskConfigManager.getInstance().getVideoLimit());

        newProcess();
        // A new process for a user already logged in loads the config at start, without a login.
        new Host().launch();
        assertEquals(20, TaskConfigManager.getInstance().getVideoLimit());
        assertEquals(30, TaskConfigManager.getInstance().getReadLimit());
        // the box's first gold, shown as the share reward under an article
        assertEquals(30, TaskConfigManager.getInstance().getRewardGold());
    }

    @Test
    public void aTaskChangePushShowsTheRewardPopupWithItsSoundAndTheVideoLimit() {
        newProcess();
        final List<MediaPlayer> sounds = new ArrayList<>();
        // Every MediaPlayer created is recorded so the reward sound can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        // the device decodes the app's sounds: each lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host host = new Host();
        host.signIn("13900000103");
        Activity main = host.launch();
        host.tapTab(main, 1);

        // The push body is handed to UPushIntentService as its "body" extra; its link carries
        // gold=10 and num=3.
        Host.app().startService(new Intent(Host.app(), UPushIntentService.class).putExtra("body",
                "{\"msg_id\":\"t1\",\"display_type\":\"custom\",\"body\":{},"
                        + "\"extra\":{\"link\":\"dapp://taskChange?type=23&gold=10&num=3&taskId=106\"}}"));
        host.runServices();
        Activity popup = host.current();

        assertEquals(6, popup.getIntent().getIntExtra("ADD_VIEW_TYPE", 0));
        // 17 remaining is the video limit of 20 minus the 3 watched.
        assertEquals(Arrays.asList("观看视频奖励+10金币", "今日已观看3个视频，还剩17次机会"), Host.visibleTexts(popup));
        assertEquals(1, sounds.size());
        assertTrue(sounds.get(0).isPlaying());
        // After 2100 ms the popup has closed and MainActivity is on top again.
        host.run(2100);
        assertSame(main, host.current());
    }

    @Test
    public void videoCategoriesShowAsTabsAndFifteenSecondsOfAVideoAreReported() throws JSONException {
        Host host = new Host();
        String token = host.signIn("13900000105");
        Activity main = host.launch();
        host.tapTab(main, 1);
        TabLayout categories = main.findViewById(R.id.tabs);
        assertEquals(2, categories.getTabCount());
        assertEquals("美食", categories.getTabAt(1).getText().toString());
        View firstTab = ((ViewGroup) categories.getChildAt(0)).getChildAt(0);
        // The first category tab has a left margin of 12 dp, in pixels for this device.
        assertEquals(DensityUtil.dpToPx(main, 12), ((ViewGroup.MarginLayoutParams) firstTab.getLayoutParams()).leftMargin);

        WebView list = main.findViewById(R.id.webview);
        String base = Host.server().baseUrl();
        // an image of the list is missing (the engine reports it during the load) while the page loads
        shadowOf(list).getWebViewClient().onReceivedHttpError(list, WebPages.request(base + "img/none.png", false), null);
        WebPages.load(main);
        host.settle();
        assertEquals(base + "page/video/11", shadowOf(list).getLastLoadedUrl());
        assertEquals(View.VISIBLE, list.getVisibility());
        // the page's script goes on once its alert is answered
        boolean[] answered = new boolean[1];
        // The alert's JsResult is confirmed by the page code, which sets the flag.
        shadowOf(list).getWebChromeClient().onJsAlert(list, base, "hi", new JsResult(result -> answered[0] = true));
        assertTrue(answered[0]);
        // the user taps the first video of the list
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, base + "page/video/11/1");
        Activity detail = host.settle();
        assertTrue(detail instanceof VideoDetailActivity);
        WebView page = detail.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onReceivedHttpError(page, WebPages.request(base + "img/none.png", false), null);
        WebPages.load(detail);
        int gold = Host.server().gold(token);
        // No report is sent after 14 s of watching; one arrives by 16 s.
        host.run(14000);
        assertEquals(0, Host.server().userReports(token).size());
        host.run(2000);
        List<String> reports = Host.server().userReports(token);
        assertEquals(1, reports.size());
        JSONObject params = new JSONObject(reports.get(0).substring(2));
        // The report starts with the two characters "3 ", followed by JSON holding the video's url
        // and an elapse of 15.
        assertEquals("3 " + base + "page/video/11/1 15", reports.get(0).substring(0, 2)
                + params.getString("url") + " " + params.getInt("elapse"));
        assertEquals(gold + 10, Host.server().gold(token));
    }

    @Test
    public void theWebTaskTabOfAnotherVersionOpensItsPageAndFollowsItsLinks() {
        Host host = new Host();
        String token = host.signIn("13900000106");
        MainActivity main = (MainActivity) host.launch();
        NewTaskFragment page = NewTaskFragment.newInstance(main);
        // The fragment is added straight into the content view, and the visible hint starts its
        // page load.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        WebPages.load(main);
        host.settle();

        assertEquals(Host.server().baseUrl() + "h5/detailShare/taskStatus.html?token=" + token,
                shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.error_view).getVisibility());
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "app://task?type=5&value=2");
        host.settle();
        assertEquals(1, Host.tabs(main).getSelectedTabPosition());

        // its view is rebuilt, as a pager does with a page out of reach; a login still reloads it
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        EventBus.getDefault().post(ClickEvent.create());
        assertEquals(Host.server().baseUrl() + "h5/detailShare/taskStatus.html?token=" + token,
                shadowOf(page.webView).getLastLoadedUrl());
    }
}
