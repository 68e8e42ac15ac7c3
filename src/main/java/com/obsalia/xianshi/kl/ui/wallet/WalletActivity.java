/*
 * Shows the wallet screen: cash and coin figures read from preferences, a two-page bill pager with
 * tabs, a rolling message bar and a withdrawal button that shares a poster. A button click starts
 * sharePoster, which draws the poster on a worker thread and sends its image path as a Message to
 * shareHandler. handleMessage then starts the share and, on completion, calls
 * ApiRequests.reportDeviceIdEmpty. EventBus delivers refresh and share-result events between
 * register in initData and unregister in onDestroy.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.event.LoginEvent;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.task.view.CommentTagView;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.MarqueePresenter;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareDialogHelper;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseMvpActivity implements Handler.Callback {
    /**
     * Static, so it reflects whichever WalletActivity instance last passed onStart or onStop; it
     * is true only between those two calls.
     */
    public static boolean isForeground = false;
    @BindView(R.id.wallet_root)
    ViewGroup walletRoot;
    @BindView(R.id.wallet_pager)
    ViewPager walletPager;
    @BindView(R.id.wallet_sliding_tabs)
    TabLayout walletSlidingTabs;
    @BindView(R.id.current_cash)
    TextView currentCash;
    @BindView(R.id.today_gold)
    TextView todayGold;
    @BindView(R.id.cash_sum)
    TextView cashSum;
    @BindView(R.id.withdrawal)
    Button withdrawal;
    @BindView(R.id.roll_layout)
    ViewGroup rollLayout;
    @BindView(R.id.roll_message)
    TextView rollMessage;

    BillFragment incomeFragment, expenseFragment;
    CommentTagView rollPresenter;
    /**
     * Constructed with this activity, which implements Handler.Callback; sharePoster sends the
     * image path to it.
     */
    private TimeoutTimer shareHandler;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected BillView newPresenter() {
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; the two subscriber methods below only receive
        // events in between.
        EventBus.getDefault().register(this);
        setupToolbar();

        AutoUtils.auto(walletRoot);
        // Each page gets its own BillFragment, built from 1 and 2 in that tab order.
        incomeFragment = BillFragment.newInstance(1);
        expenseFragment = BillFragment.newInstance(2);
        String[] titles = getResources().getStringArray(R.array.wallet_tab);
        WalletPagerAdapter adapter = new WalletPagerAdapter(getSupportFragmentManager(), titles, incomeFragment, expenseFragment);
        walletPager.setAdapter(adapter);
        // The opening tab comes from the intent extra and defaults to the first page (0) when the
        // extra is absent.
        walletPager.setCurrentItem(getIntent().getIntExtra("intent_wallet_tab", 0));
        // Called after setAdapter so the tabs are built from the pager's adapter.
        walletSlidingTabs.setupWithViewPager(walletPager);
        showCurrentCash();
        // The same formatted sum fills both the sum label and the button text, so the two always
        // match.
        String sumStr = DensityUtil.formatAmount("" + PrefsUtils.getInt(this, "cash_sum", 0));
        todayGold.setText("" + PrefsUtils.getInt(this, "already_gold_coins", 0));
        cashSum.setText(sumStr);
        withdrawal.setText(String.format(getString(R.string.withdrawal_button), sumStr));
        setupRollView();
        // The timer is created last; the share callback in sharePoster delivers to it, so a click
        // before initData finishes would find it null.
        shareHandler = new TimeoutTimer(this);

    }

    private void setupToolbar() {
        setToolbarColor(R.color.wallet_toolbar_alpha_color);
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleRes(R.string.wallet);
        setNavigationIconRes(R.drawable.back2);
        setTitleTextSize(18);
        setMenuText(getString(R.string.cash_menu), R.color.white);
    }

    private void setupRollView() {
        // The marquee presenter is registered with setMarqueePresenter before the item view is
        // created from it and pushCount is called on that view.
        MarqueePresenter marqueePresenter = new MarqueePresenter(rollLayout, rollMessage);
        setMarqueePresenter(marqueePresenter);
        rollPresenter = marqueePresenter.createItemView(this, this);
        rollPresenter.pushCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_layout;
    }


    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }


    private void showCurrentCash() {
        // Reads the stored amount, using 0 when it is unset, and formats it the same way as the
        // sum.
        String s = DensityUtil.formatAmount("" + PrefsUtils.getInt(this, "current_cash", 0));
        // The span range needs the formatted text to have at least two characters; with fewer,
        // setSpan would throw.
        Spannable wordToSpan = new SpannableString(s);
        // Shrink the last two characters of the amount
        wordToSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this, 20.0F)), s.length() - 2, s.length(), 0);
        currentCash.setText(wordToSpan);
    }

    @Override
    protected void initListeners() {
        // The activity itself is the click listener; handleViewClick reacts to this button's id.
        withdrawal.setOnClickListener(this);
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(CashActivity.class);
            }
        });
    }

    @Override
    protected void handleViewClick(View v) {
        if (v.getId() == R.id.withdrawal) {
            sharePoster();
        }
    }

    public void sharePoster() {
        // Drawing the poster runs off the main thread, and the result comes back as a Message
        // instead of touching views from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareDialogHelper.getInstance().drawCashPoster(context, R.drawable.share_pic_style2, new ImageSaver.ImageUrlCallback() {
                    @Override
                    public void onImageUrl(String image) {
                        Message message = Message.obtain();
                        message.obj = image;
                        shareHandler.sendMessage(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the main thread, so refreshing the text view is allowed even when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashSuccessEvent(final LoginEvent event) {
        showCurrentCash();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareGain(WXEntryActivity.ResultEvent resultEvent) {
        // Only the share-success action triggers the report; other actions are ignored.
        if ("wechat_share_success".equals(resultEvent.getAction())) {  //转发成功
            ApiRequests.reportDeviceIdEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message object is the image path produced in sharePoster.
        String image = (String) msg.obj;
        // The completion callback makes the same report call as shareGain; errors and cancels do
        // nothing.
        ShareHelper.shareWithDefaults(this, ShareHelper.newParams().setImagePath(image), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ApiRequests.reportDeviceIdEmpty();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // specifies.
        return false;
    }
}
