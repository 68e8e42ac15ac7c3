/*
 * Withdrawal screen: it shows the stored cash balance, a three-column grid of withdrawal amounts
 * and a button to bind WeChat. The grid reports each pick through onAmountSelected. The cash
 * button must pass a risk check, a one-second click guard and a WeChat check; then submitWithdraw
 * runs local checks and hands the amount to the presenter, and onWithdrawSuccess or
 * onWithdrawFailed re-enable submitting. WeChat authorization starts with a fresh requestId and
 * finishes on an EventBus event that carries the same id, so the activity registers in initData
 * and unregisters in onDestroy.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.event.LoginEvent;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现页面，选择提现金额
 */
public class CashActivity extends BaseMvpActivity implements CashAmountAdapter.AmountSelectListener {
    private static final String TAG = "com.obsalia.xianshi.kl.ui.wallet.CashActivity";
    @BindView(R.id.total_amount_num)
    TextView mTotalAmountNum;
    @BindView(R.id.author_button)
    TextView mAuthorWechat;
    @BindView(R.id.amount_recycler)
    RecyclerView mAmountRecycler;
    @BindView(R.id.cash_button)
    Button mCashButton;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * The picked amount is in whole units while stored cash is in hundredths: submitWithdraw needs
     * cash of at least amount × 100, so picking 5 needs 500.
     */
    private int selectedAmount;
    // 当前的零钱
    private int currentCash;
    // 连续登录天数，提现1元需要连续登录3天
    private int alwaysLoginDays;

    /**
     * Set to the click time on each authorization request; only a result event that echoes it is
     * acted on.
     */
    private String requestId;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected CashView newPresenter() {
        return new CashView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initData() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setTitleText(getResources().getString(R.string.withdrawal_title));
        setMenuText(getString(R.string.withdrawal_record_menu),R.color.black);
        // current_cash is read here only for display; submitWithdraw reads it again from
        // preferences.
        currentCash = PrefsUtils.getInt(this, "current_cash", 0);
        int withdrawalId = PrefsUtils.getInt(App.getAppContext(), "cash_withdrawal_id", 0);
        alwaysLoginDays = PrefsUtils.getInt(App.getAppContext(), "always_login_day_num", 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mAmountRecycler.setLayoutManager(gridLayoutManager);
        showTotalAmount(currentCash);
        showWechatBinding();

        int[] amountArray = getResources().getIntArray(R.array.amount_item);
        ArrayList<Integer> amountList = new ArrayList<>();
        for (int i = 0; i < amountArray.length; i++) {
            amountList.add(amountArray[i]);
        }
        // With no stored withdrawal id, the first amount is offered and preselected; otherwise the
        // first amount is dropped from the grid and the second becomes the default, so the array
        // needs at least two entries.
        if (withdrawalId == 0) {
            selectedAmount = amountArray[0];
        } else {
            selectedAmount = amountArray[1];
            amountList.remove(0);
        }
        CashAmountAdapter adapter = new CashAmountAdapter(this, amountList);
        mAmountRecycler.setAdapter(adapter);
        mAmountRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start schedules a jump to the top of the scroll view 500 ms later, posted through
        // the view so it runs on the UI thread.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 500);
    }

    private void showTotalAmount(int total) {
        String amount = DensityUtil.formatAmount(total + "");
        SpannableString ss = new SpannableString(amount);
        // The spans assume the formatted text ends in a separator and two digits. For a
        // 7-character result, characters 0 to 3 get the yuan style and 5 to 6 get the jiao style,
        // leaving the separator unstyled.
        ss.setSpan(new TextAppearanceSpan(this, R.style.Amount_yuan), 0, amount.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.Amount_jiao), amount.length() - 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalAmountNum.setText(ss, TextView.BufferType.SPANNABLE);
    }

    private void showWechatBinding() {
        String wechat = PrefsUtils.getString(App.getAppContext(), "user_WeChat_number", null);
        // Once a WeChat number is stored, the button shows it and is disabled, so authorization
        // can't start again; with no number, the button stays as laid out.
        if (!TextUtils.isEmpty(wechat)) {
            mAuthorWechat.setText(String.format(getResources().getString(R.string.personal_already_bind_WeChat), wechat));
            mAuthorWechat.setEnabled(false);
        }
    }

    @Override
    protected void initListeners() {
        mAuthorWechat.setOnClickListener(this);
        mCashButton.setOnClickListener(this);
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithdrawalRecord();
            }
        });
    }

    @Override
    protected void handleViewClick(View v) {
        switch (v.getId()) {
            case R.id.author_button: // 授权微信
                requestId = String.valueOf(System.currentTimeMillis());
                ShareHelper.loginWechat(requestId);// 登陆微信
                break;
            case R.id.cash_button: // 提现
                if (DensityUtil.showRiskWarningIfRejected()) {
                    return;
                }
                // Clicks less than a second apart are dropped, and Math.abs also drops them if the
                // clock moved back. lastClickTime is updated before the WeChat check, so that
                // check is rate-limited too.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String wxOpenId = PrefsUtils.getString(App.getAppContext(), "wx_open_id", "");
                if ("".equals(wxOpenId)) {
                    ToastUtil.getInstance().showById(R.string.author_wechat_first);
                    break;
                }
                // canSubmit stays false from here until submitWithdraw rejects locally or
                // onWithdrawSuccess or onWithdrawFailed runs, so only one withdrawal is in flight
                // at a time.
                if (canSubmit) {
                    canSubmit = false;
                    submitWithdraw();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看提现记录
     */
    private void openWithdrawalRecord() {
        startActivity(new Intent(this, WithdrawalRecordActivity.class));
    }

    @Override
    public void onAmountSelected(int amount) {
        selectedAmount = amount;
    }

    private long lastClickTime = 0;

    public void onWithdrawSuccess(int currentCash) {
        ToastUtil.getInstance().show(getResources().getString(R.string.withdraw_success));
        // Stores the returned balance so later submitWithdraw checks use it.
        PrefsUtils.putInt(this, "current_cash", currentCash);
        showTotalAmount(currentCash);
        org.greenrobot.eventbus.EventBus.getDefault().post(LoginEvent.create());
        canSubmit = true;
    }

    private boolean canSubmit = true;

    public void onWithdrawFailed() {
        canSubmit = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatAuthorizationSuccess(WXEntryActivity.ResultEvent event) {
        // Forwards the code only when the result's transaction echoes this screen's
        // requestId, so results for other requests are ignored.
        if ("wechat_authorization_success".equals(event.getAction())
                && !TextUtils.isEmpty(requestId) && requestId.equals(event.getTransaction())) {
            ((CashView) presenter).bindWechat(event.getExtra());
        }
    }

    public void showWechatBindingAgain() {
        showWechatBinding();
    }

    public void showToast(String toast) {
        Navigator.openBaseDialog(CashActivity.this, toast, 14);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the finished activity gets no more events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * 提交提现数据
     */
    private void submitWithdraw() {
        int cash = PrefsUtils.getInt(this, "current_cash", 0);
        int withdrawalTime = PrefsUtils.getInt(App.getAppContext(), "cash_timestamps", 0);
        // The last withdrawal time is stored in seconds; a stored 0 is the epoch, which is never
        // today, so a first withdrawal passes this check.
        if (DateUtils.isToday(withdrawalTime * 1000L)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.error_238));
            canSubmit = true;
            return;
        }
        // The checks run in order: already withdrawn today, then too little cash, then the
        // login-day rule for amount 1; each failure re-enables submitting.
        if (cash < selectedAmount * 100) {
            ToastUtil.getInstance().show(getResources().getString(R.string.insufficient_change));
            canSubmit = true;
            return;
        }
        if (selectedAmount == 1 && alwaysLoginDays < 3) {
            ToastUtil.getInstance().show(getResources().getString(R.string.continuous_landing));
            canSubmit = true;
            return;
        }
        ((CashView) presenter).withdraw(selectedAmount);

    }
}
