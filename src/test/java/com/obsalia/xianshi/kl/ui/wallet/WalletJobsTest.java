/*
 * Runs the wallet screens end to end with Host. A signed-in user opens the wallet from the profile
 * tab and shares the income poster. A user with a three-day login streak authorizes WeChat,
 * withdraws, and reads the records. Host.server() holds the balances the screens are checked
 * against; cash there is in cents, so 102 shows as 1.02 and 2 as 0.02.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.Me;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29–31: wallet and bills with the income poster, withdrawing to WeChat, the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * One day in milliseconds, for moving the server's clock.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host and activity stack.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Me.clockNow();
    }

    @Test
    public void walletShowsBalancesAndBillsAndReportsTheSharedIncomePoster() {
        host.signIn("13900000201");
        // Grants external storage write up front, so no permission request comes up during the
        // test.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Me.profile(host);
        Activity wallet = Me.tap(host, R.id.current_gold_layout);
        assertTrue(wallet instanceof WalletActivity);
        assertEquals("200", Me.text(wallet, R.id.today_gold));
        assertEquals("0.00", Me.text(wallet, R.id.current_cash));
        assertNotNull(Host.text(wallet.getWindow().getDecorView(), "绑定手机号"));
        assertNotNull(Host.text(wallet.getWindow().getDecorView(), "200金币"));
        // The wallet is rebuilt from its saved state, and the gold line must still show
        // afterwards.
        wallet = host.recreate();
        assertNotNull(Host.text(wallet.getWindow().getDecorView(), "200金币"));
        assertTrue(Me.text(wallet, R.id.roll_message).startsWith("用户"));
        ((TabLayout) wallet.findViewById(R.id.wallet_sliding_tabs)).getTabAt(1).select();
        host.settle();
        assertNotNull(Host.text(wallet.getWindow().getDecorView(), "暂无零钱记录"));

        Me.tap(host, R.id.withdrawal);
        // Half a second lets the share sheet appear as the latest popup window.
        host.run(500);
        PopupWindow sheet = shadowOf(Host.app()).getLatestPopupWindow();
        ((View) Host.text(sheet.getContentView(), "微信好友").getParent()).performClick();
        host.settle();
        List<String> reports = Host.server().userReports(UserSession.getToken());
        assertEquals(1, reports.size());
        // Sharing leaves exactly one user report on the server, and its type is 4.
        assertTrue(reports.get(0).startsWith("4 "));
    }

    @Test
    public void withdrawAfterWeChatAuthorisationAndRefuseMoreThanTheBalance() {
        // a three-day login streak: registered two days ago, back yesterday and today
        String phone = "13900000202";
        Host.server().advanceClock(-2 * DAY);
        String token = Me.user(phone);
        Host.server().advanceClock(DAY);
        Me.call("POST", "userinfo", token, "deviceId=");
        Host.server().advanceClock(DAY);
        host.signIn(phone);
        List<BaseReq> weChat = Host.installWeChat();

        MainActivity main = Me.profile(host);
        Activity cash = Me.tap(host, R.id.withdrawal_layout);
        assertTrue(cash instanceof CashActivity);
        // Before authorizing, the user's 2 cents show as 0.02.
        assertEquals("0.02", Me.text(cash, R.id.total_amount_num));

        Me.tap(host, R.id.author_button);
        // Answers the app's last auth request with a code; after it the server holds 102 cents and
        // the button names the WeChat user.
        host.answerAuth(weChat, "cash-202");
        assertTrue(Me.text(cash, R.id.author_button).contains("微信用户"));
        assertEquals(102, Host.server().cash(UserSession.getToken()));

        RecyclerView amounts = cash.findViewById(R.id.amount_recycler);
        // The amount at position 1 is more than the balance, so the withdrawal is refused with
        // "零钱不足" and 102 stays.
        amounts.getChildAt(1).performClick();
        // More than a second passes between choosing an amount and tapping withdraw.
        host.run(1100);
        Me.tap(host, R.id.cash_button);
        assertEquals("零钱不足", Host.toast());
        assertEquals(102, Host.server().cash(UserSession.getToken()));

        amounts.getChildAt(0).performClick();
        host.run(1100);
        Me.tap(host, R.id.cash_button);
        // Position 0 withdraws 1 yuan: 102 minus 100 leaves 2 on the server and 0.02 on screen.
        assertEquals("提现申请成功", Host.toast());
        assertEquals(2, Host.server().cash(UserSession.getToken()));
        assertEquals("0.02", Me.text(cash, R.id.total_amount_num));

        Activity records = Me.tap(host, "提现记录");
        assertTrue(records instanceof WithdrawalRecordActivity);
        assertNotNull(Host.text(records.getWindow().getDecorView(), "提现1元"));
        assertNotNull(Host.text(records.getWindow().getDecorView(), "申请中"));
        Me.back(host);
        // The next records request fails. The test still expects the 1 yuan record to show, and
        // the statement view to wrap its content after the tap.
        Host.server().failNext("/user/withdraws");
        records = Me.tap(host, "提现记录");
        Me.tap(host, R.id.withdrawal_statement);
        assertNotNull(Host.text(records.getWindow().getDecorView(), "提现1元"));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, records.findViewById(R.id.withdrawal_statement).getLayoutParams().height);
        Me.back(host);
        Me.back(host);
        // Back on the profile tab, current cash shows the 0.02 left.
        assertEquals("0.02", Me.text(main, R.id.current_cash));
    }
}
