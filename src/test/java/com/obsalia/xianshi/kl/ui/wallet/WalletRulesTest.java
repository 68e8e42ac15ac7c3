/*
 * Checks the wallet rules without signing in. Prefs describe a WeChat-bound user with 500 in cash,
 * and CashActivity is started directly. The bill and record adapters are fed entities built by
 * Gson and bound into rows to read their texts.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.BillEntity;
import com.obsalia.xianshi.kl.entity.WithdrawalRecordEntity;
import com.obsalia.xianshi.kl.ui.me.Me;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

/** The rules the wallet screens rest on: which withdrawals the app refuses, bill and record texts. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Me.clockNow();
    }

    @Test
    public void theAppRefusesOneYuanWithoutAStreakASecondWithdrawalTodayAndOffersNoOneYuanTwice() {
        // A bound WeChat id and 500 cents of cash, so these refusals come from the streak and date
        // rules.
        PrefsUtils.putString(Host.app(), "wx_open_id", "wx-rules");
        PrefsUtils.putInt(Host.app(), "current_cash", 500);
        // A streak of 2 is one short of the 3 days that a 1 yuan withdrawal needs.
        PrefsUtils.putInt(Host.app(), "always_login_day_num", 2);
        Activity cash = host.start(new Intent(Host.app(), CashActivity.class));
        Me.tap(host, R.id.cash_button);
        assertEquals("提现1元需连续登录3天", Host.toast());
        Me.back(host);

        // The present time in seconds is stored as the last withdrawal, so today counts as already
        // used.
        PrefsUtils.putInt(Host.app(), "cash_timestamps", (int) (System.currentTimeMillis() / 1000));
        host.start(new Intent(Host.app(), CashActivity.class));
        Me.tap(host, R.id.cash_button);
        assertEquals("今天已经提现过了", Host.toast());
        Me.back(host);

        // With withdrawal id 9 stored, the list offers 5 amounts starting at 5元, with no 1 yuan
        // entry.
        PrefsUtils.putInt(Host.app(), "cash_withdrawal_id", 9);
        cash = host.start(new Intent(Host.app(), CashActivity.class));
        host.settle();
        RecyclerView amounts = cash.findViewById(R.id.amount_recycler);
        assertEquals(5, amounts.getAdapter().getItemCount());
        assertEquals("5元", Host.text(amounts.getChildAt(0), "5元").getText().toString());
    }

    @Test
    public void billsShowCashInYuanWithItsSignAndGoldAsItIs() {
        Gson gson = new Gson();
        // Type 2 bills are cash, with values in cents.
        BillListAdapter cash = new BillListAdapter(2);
        cash.setBills(Arrays.asList(gson.fromJson("{\"desc\":\"提现到微信\",\"value\":-150,\"time\":0,\"type\":2}", BillEntity.class)));
        BillListAdapter.BillViewHolder row = (BillListAdapter.BillViewHolder) cash.onCreateViewHolder(new FrameLayout(Host.app()), 0);
        cash.onBindViewHolder(row, 0);
        // -150 cents shows as -1.50元, sign kept.
        assertEquals("-1.50元", row.coin.getText().toString());
        cash.setBills(Arrays.asList(gson.fromJson("{\"desc\":\"邀请奖励\",\"value\":13107201,\"time\":0,\"type\":2}", BillEntity.class)));
        cash.onBindViewHolder(row, 0);
        // 13107201 cents shows as 131072.01元, with no rounding or grouping.
        assertEquals("131072.01元", row.coin.getText().toString());

        // Type 1 bills are gold and show the value as it is; the row built by the cash adapter is
        // bound again here.
        BillListAdapter gold = new BillListAdapter(1);
        gold.setBills(Arrays.asList(gson.fromJson("{\"desc\":\"签到奖励\",\"value\":20,\"time\":0,\"type\":1}", BillEntity.class)));
        gold.onBindViewHolder(row, 0);
        assertEquals("20金币", row.coin.getText().toString());
    }

    @Test
    public void recordsShowWholeYuanAndOneLabelPerStatus() {
        Gson gson = new Gson();
        WithdrawalRecordAdapter adapter = new WithdrawalRecordAdapter();
        ArrayList<WithdrawalRecordEntity> records = new ArrayList<>();
        // Expected label for each status 0 to 5: 0 and 1 pending, 2 and 4 failed, 3 succeeded, 5
        // blank.
        String[] expected = {"申请中", "申请中", "提现失败", "提现成功", "提现失败", ""};
        for (int status = 0; status < expected.length; status++) {
            records.add(gson.fromJson("{\"amount\":1250,\"time\":0,\"status\":" + status + "}", WithdrawalRecordEntity.class));
        }
        adapter.setEntities(records);
        WithdrawalRecordAdapter.WithdrawalRecordViewHolder row = adapter.onCreateViewHolder(new FrameLayout(Host.app()), 0);
        for (int i = 0; i < expected.length; i++) {
            adapter.onBindViewHolder(row, i);
            assertEquals(expected[i], row.mWithdrawalState.getText().toString());
        }
        // An amount of 1250 shows as 提现12元, with the fraction dropped.
        assertEquals("提现12元", row.mWithdrawalAmount.getText().toString());
    }
}
