/*
 * Tests the profile tab and the screens it opens against the stub server. The areas covered are
 * user info and the message dot, rolling messages, the ad banner, invite sharing, help pages,
 * contact, settings and profile editing. Each test signs in its own phone number, changes server
 * data through Me.call where needed, and reaches the tab with Me.profile. Robolectric shadows read
 * what is not plain text: drawable resource ids, loaded web URLs, dialogs, started intents and
 * permission requests. The app clock is set to real time before each test.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.invitefriends.InviteFriendsActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.profile.QrCodeActivity;
import com.obsalia.xianshi.kl.ui.me.profile.SelfInfoActivity;
import com.obsalia.xianshi.kl.ui.message.MessageActivity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25–27 and 33–37, 40: the profile tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Me.clockNow();
    }

    /**
     * Returns the resource id the drawable was created from, which tells the red-dot icon from the
     * plain one without comparing pixels.
     */
    private int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileShowsTheUserFromUserinfoAndTheNewMessageDot() {
        String token = host.signIn("13900000101");
        String photo = Host.server().baseUrl() + "img/me101.png";
        // Sets nickname and photo on the server as this user before the app starts, so the profile
        // can only show them through userinfo.
        Me.call("POST", "user", token, "nickname=阿甲&headImg=" + photo);
        MainActivity main = Me.profile(host);

        assertEquals("阿甲", Me.text(main, R.id.profile_nickname));
        assertEquals(photo, PrefsUtils.getString(main, "user_photo", ""));
        // A new user here has 200 gold and 0.0 cash. The invite code is XS followed by the user
        // id.
        assertEquals("200", Me.text(main, R.id.current_gold));
        assertEquals("0.0", Me.text(main, R.id.current_cash));
        assertEquals("XS" + UserSession.getUserId(), Me.text(main, R.id.my_invite_code));
        ImageView dot = main.findViewById(R.id.profile_message);
        // The dot is red while there is unread news. Opening the message screen and coming back
        // switches it to the plain icon.
        assertEquals(R.drawable.message_red, icon(dot));

        assertTrue(Me.tap(host, R.id.profile_message) instanceof MessageActivity);
        Me.back(host);
        assertEquals(R.drawable.message, icon(dot));
    }

    @Test
    public void rollingMessagesComeFromTheServerAndScroll() {
        host.signIn("13900000102");
        MainActivity main = Me.profile(host);
        String first = Me.text(main, R.id.roll_message);
        assertTrue(first, first.startsWith("用户"));
        // After 2100 ms the text must have moved to a different entry, still one that starts with
        // the user prefix.
        host.run(2100);
        String next = Me.text(main, R.id.roll_message);
        assertTrue(next.startsWith("用户") && !next.equals(first));
    }

    @Test
    public void adBannerOpensInviteFriendsAndThenTheWebPage() {
        host.signIn("13900000103");
        MainActivity main = Me.profile(host);
        // the first ad links to the invite guide, the second to a web page
        ad(main, 0).performClick();
        assertTrue(host.settle() instanceof InviteFriendsActivity);
        Me.back(host);
        ad(main, 1).performClick();
        Activity web = host.settle();
        assertTrue(web instanceof WebViewActivity);
        // The second ad loads the make-money page under the stub server's base URL inside the web
        // screen.
        assertEquals(Host.server().baseUrl() + "h5/detailShare/makeMoney.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void leavingTheAppAfterTheProfileTabStopsTheBannerScroll() {
        host.signIn("13900000109");
        MainActivity main = Me.profile(host);
        // Two Back presses in a row leave the app, so settle finds no activity. The ten idle
        // seconds below then run any banner turns still queued.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(host.settle() == null);
        // the banner's next turns would have run on the unbound pager
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
    }

    /** The banner's picture of an ad. */
    private static View ad(MainActivity main, int index) {
        // Finds the profile fragment among the home screen's tabs, then its banner child fragment,
        // and reads that fragment's adItems list by reflection to reach one ad's view.
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PersonalFragment) {
                Object banner = tab.getChildFragmentManager().findFragmentById(R.id.profile_viewpager_background);
                java.util.List<ProfileViewPagerFragment.AdItem> ads = org.robolectric.util.ReflectionHelpers.getField(banner, "adItems");
                return ads.get(index).getView();
            }
        }
        throw new AssertionError("no profile tab");
    }

    @Test
    public void inviteFriendsCopiesTheCodeSharesThePosterAndOpensTheCodePage() {
        String token = host.signIn("13900000104");
        // Storage writing is granted up front, so saving the share poster needs no permission
        // prompt.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Me.profile(host);
        String code = "XS" + UserSession.getUserId();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);

        Me.tap(host, R.id.invite_code_layout);
        // Tapping the code row puts XS plus the user id on the clipboard and shows the copied
        // toast.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Host.toast());

        File poster = new File(Environment.getExternalStorageDirectory(), "IMAGE/customShare.jpg");
        // The old poster is deleted first, so a non-empty file can only come from this share.
        poster.delete();
        Me.tap(host, R.id.friend_circle_invite);
        assertTrue(poster.length() > 0);

        Activity invite = Me.tap(host, R.id.examine_immediately);
        assertEquals(code, Me.text(invite, R.id.invite_friends_code));
        Me.back(host);

        Activity page = Me.tap(host, R.id.invite_code_area);
        // The invite-code page loads the configured URL with this user's token appended.
        assertEquals(ShareUrls.inviteCodeUrl + token,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void guideAndFaqOpenTheirPages() {
        host.signIn("13900000105");
        Me.profile(host);
        Activity guide = Me.tap(host, R.id.profile_get_money);
        assertEquals(ShareUrls.makeMoneyUrl, shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());
        // Once the page has loaded, the web view is shown and the error view stays hidden.
        stubhost.WebPages.load(guide);
        host.settle();
        assertTrue(guide.findViewById(R.id.webview).isShown());
        assertFalse(guide.findViewById(R.id.error_view).isShown());
        Me.back(host);
        Activity faq = Me.tap(host, R.id.profile_FAQ);
        assertEquals(ShareUrls.commonProblemUrl, shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void contactUsCopiesTheNameAndSavesTheQrCodeOnceStorageIsAllowed() {
        host.signIn("13900000106");
        Me.profile(host);
        Activity contact = Me.tap(host, R.id.contact_us_tv);
        Me.tap(host, R.id.copy_wechat_name_tv);
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(contact.getString(R.string.official_account_name), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("公众号名称已复制，请到微信中搜索关注", Host.toast());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures folder is counted before saving, so the check is exactly one new file. list
        // returns null when the folder does not exist, which counts as 0.
        String[] before = pictures.list();
        contact.onOptionsItemSelected(new RoboMenuItem(R.id.more));
        ShadowDialog.getLatestDialog().findViewById(R.id.save_item).performClick();
        // Saving first asks for permissions. Granting exactly what was asked, then replaying the
        // result for request code 1000 with two granted entries (0), lets the save go on.
        String[] asked = shadowOf(contact).getLastRequestedPermission().requestedPermissions;
        shadowOf(Host.app()).grantPermissions(asked);
        contact.onRequestPermissionsResult(1000, asked, new int[]{0, 0});
        host.run(1000);
        assertEquals("保存成功", Host.toast());
        assertEquals((before == null ? 0 : before.length) + 1, pictures.list().length);
    }

    @Test
    public void settingsChangeFontAndReminderClearTheCacheAndLogOut() throws IOException {
        host.signIn("13900000107");
        File cache = Glide.getPhotoCacheDir(Host.app());
        // Writes 500 bytes into Glide's photo cache, so the settings screen has a non-zero size to
        // show.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached"))) {
            out.write(new byte[500]);
        }
        Me.profile(host);
        Activity settings = Me.tap(host, R.id.profile_setting);
        host.run(500);
        // The 500 bytes are shown as 1KB, not 0KB. Clearing reports that amount, shows 0KB and
        // leaves the cache folder empty.
        assertEquals("1KB", Me.text(settings, R.id.tv_cache_size));
        Me.tap(host, R.id.rl_clear_cache);
        assertEquals("已清理1KB", Host.toast());
        assertEquals("0KB", Me.text(settings, R.id.tv_cache_size));
        assertEquals(0, cache.list().length);

        Me.tap(host, R.id.rl_font_size);
        Me.tap(host, "大");
        Me.back(host);
        assertEquals("大", Me.text(settings, R.id.tv_font_size));
        // Choosing the large font stores 2 under key_setting_font_size, whose default in this read
        // is 1.
        assertEquals(2, PrefsUtils.getInt(settings, "key_setting_font_size", 1));

        Me.tap(host, R.id.rl_notice);
        Me.tap(host, R.id.message_remind_switch);
        Me.back(host);
        assertEquals("已关闭", Me.text(settings, R.id.tv_notice_status));
        // Turning the reminder switch off stores false, and the settings row shows the off status
        // after coming back.
        assertFalse(PrefsUtils.getBoolean(settings, "key_setting_message_remind_switch", true));

        Activity about = Me.tap(host, R.id.rl_about);
        assertTrue(Me.text(about, R.id.about_version).contains("1.0.1"));
        Me.back(host);
        Me.tap(host, R.id.rl_check_update);
        // Checking for updates against the stub server reports that the app is already current.
        assertEquals("已是最新版本", Host.toast());

        // Logout goes through a confirm dialog, and only its confirm button clears the session.
        assertTrue(Me.tap(host, R.id.btn_login_or_quite) instanceof BaseDialogActivity);
        Me.tap(host, R.id.tv_login_out_confirm);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void editProfileChangesNicknameSexAndAvatarAndShowsTheQrCard() throws IOException {
        String token = host.signIn("13900000108");
        Me.profile(host);
        Activity self = Me.tap(host, R.id.profile_nickname);
        assertTrue(self instanceof SelfInfoActivity);

        Me.tap(host, R.id.self_info_nickname_row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEdit(dialog.getWindow().getDecorView());
        // The field is emptied and then appended to, so the new name replaces the old one instead
        // of joining it.
        input.setText("");
        input.append("新名字");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("新名字", Me.text(self, R.id.self_info_nickname));

        Me.tap(host, R.id.self_info_sex_row);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(1);
        picker.findViewById(R.id.btnSubmit).performClick();
        host.settle();
        assertEquals("女", Me.text(self, R.id.self_info_sex));

        // A 40 by 40 PNG is registered under a content URI, so the pick result points at an image
        // the app can read.
        Uri picked = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(self.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        self.findViewById(R.id.self_info_avatar_row).performClick();
        Intent pick = shadowOf(self).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK request with that URI, as a gallery app would return it.
        shadowOf(self).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // 1500 ms lets the upload run. The stored photo URL then holds /files/u and matches the
        // headImg that userinfo returns.
        host.run(1500);
        String photo = PrefsUtils.getString(self, "user_photo", "");
        assertTrue(photo, photo.contains("/files/u"));
        assertEquals(photo, Me.call("POST", "userinfo", token, "deviceId=").getAsJsonObject("data")
                .getAsJsonObject("user").get("headImg").getAsString());

        Activity card = Me.tap(host, R.id.self_info_qr_code_row);
        assertTrue(card instanceof QrCodeActivity);
        // The QR card shows the nickname set earlier in this test.
        assertEquals("新名字", Me.text(card, R.id.tv_nickname));
    }

    @Test
    public void editProfilePicksARegionThatTheRowAndTheServerKeep() {
        String token = host.signIn("13900000110");
        Me.profile(host);
        Activity self = Me.tap(host, R.id.profile_nickname);
        Me.tap(host, R.id.self_info_location_row);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<WheelView> wheels = new java.util.ArrayList<>();
        findWheels(picker, wheels);
        // The third wheel found holds the last part of the region; item 2 there gives the region
        // that both the row and the server's location keep.
        wheels.get(2).setCurrentItem(2);
        Host.text(picker, "确定").performClick();
        host.settle();

        assertEquals("北京市 北京市 朝阳区", Me.text(self, R.id.self_info_location));
        assertEquals("北京市 北京市 朝阳区", Me.call("POST", "userinfo", token, "deviceId=").getAsJsonObject("data")
                .getAsJsonObject("user").get("location").getAsString());
    }

    /**
     * Collects every WheelView under view depth first, in child order, so index 2 is the third
     * wheel in the layout.
     */
    private static void findWheels(View view, java.util.List<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                findWheels(((android.view.ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Returns the first EditText in a depth-first walk of the tree, or null when the tree has
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
