/*
 * Offers a startup reward of a random 50 to 100 coins. Accept sends a launchGift request when a
 * user is logged in; on success it plays a sound and switches to a congratulation panel with a
 * countdown to the next day, and on an error it dismisses with a toast for known codes. When no
 * user is logged in, accept hands the coin count to the RewardCallback instead. The look-up and
 * close buttons dismiss the dialog. The overridden dismiss stops the countdown and releases the
 * sound player.
 */
package com.obsalia.xianshi.kl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.dialog.BaseDialog;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DialogHelper;
import com.obsalia.xianshi.kl.util.SoundPlayer;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.util.Random;

public class StartUpRewardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The context given to the constructor, used for inflating the layout, reading strings and
     * analytics.
     */
    private Context context;
    @BindView(R.id.god_sum)
    TextView mGodSum;
    @BindView(R.id.startup_accept)
    TextView mAccept;
    @BindView(R.id.get_gold_num)
    TextView mGetGoldNum;
    @BindView(R.id.lookup_money)
    TextView mLookUpMoney;
    @BindView(R.id.accept_dialog)
    LinearLayout mAcceptLayout;
    @BindView(R.id.congratulate_dialog)
    LinearLayout mCongratulateLinear;
    @BindView(R.id.iv_close)
    ImageView mClose;
    @BindView(R.id.startup_count_down)
    TextView mStartUpCountDown;
    private SoundPlayer soundPlayer;

    /**
     * Picked once in setupViews, so the amount shown twice and the amount sent to the server or
     * callback are the same.
     */
    private int coins;
    private CountDownTimer countDownTimer;

    private RewardCallback callback;

    /**
     * Lets the host act when the dialog cannot claim the reward itself (no user logged in) or when
     * the user asks to look up money.
     */
    public interface RewardCallback {
        void onLookUpRequested();

        void onAcceptRequested(int coins);
    }

    /**
     * callback may be null; each use checks for it.
     */
    public StartUpRewardDialog(@NonNull Context context, RewardCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.startup_reward_layout, null);
        // Binding must happen before setupViews, which reads the bound fields.
        ButterKnife.bind(this, view);
        setContentView(view);
        setupViews();
    }

    private void setupViews() {
        // nextInt(51) returns 0 to 50, so coins lies in 50 to 100 inclusive; for example, a draw
        // of 37 gives 87.
        coins = new Random().nextInt(51) + 50;
        mGodSum.setText(context.getString(R.string.sum_gold, String.valueOf(coins)));
        mGetGoldNum.setText(context.getString(R.string.sum_gold, String.valueOf(coins)));
        mAccept.setOnClickListener(this);
        mLookUpMoney.setOnClickListener(this);
        mClose.setOnClickListener(this);
        soundPlayer = new SoundPlayer(getContext());
        // Loaded when the dialog is built. It is played on a successful claim and released in
        // dismiss.
        soundPlayer.load();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startup_accept:
                Analytics.trackEvent(context, 20004);
                if (UserSession.isLoggedIn()) {
                    // The request carries the same coins value the dialog displays.
                    ApiRequests.launchGift(coins, new BaseSubscriber() {
                        @Override
                        public void onNext(Object obj) {
                            BaseResult result = (BaseResult) obj;
                            handleResult(result);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed request closes the dialog before the base error handling
                            // runs.
                            DialogHelper.dismissDialog(StartUpRewardDialog.this);
                            super.onError(t);
                        }

                        @Override
                        public void handleResult(BaseResult result) {
                            // A ret of 0 means success. Codes 244, 245 and 247 each get their own
                            // toast, and any other nonzero code dismisses with no message.
                            int code = result.getRet();
                            if (code == 0) {
                                if (soundPlayer != null) {
                                    soundPlayer.play();
                                }
                                // The server timestamp serves as the current time, so the
                                // countdown does not depend on the device clock.
                                showCongratulation(result.getTimestamp());
                            } else {
                                DialogHelper.dismissDialog(StartUpRewardDialog.this);
                                if (244 == code) {
                                    ToastUtil.getInstance().showById(R.string.error_244);
                                } else if (245 == code) {
                                    ToastUtil.getInstance().showById(R.string.error_245);
                                } else if (247 == code) {
                                    ToastUtil.getInstance().showById(R.string.startup_fail);
                                }
                            }
                        }

                        // Left empty because onNext routes the result to handleResult itself.
                        @Override
                        public void onSuccess(BaseResult result) {
                        }
                    });
                } else {
                    // With no logged-in user the dialog stays open; the host decides what to do
                    // with coins.
                    if (callback != null) {
                        callback.onAcceptRequested(coins);
                    }
                }

                break;
            case R.id.lookup_money:
                if (callback != null) {
                    callback.onLookUpRequested();
                }
                // The callback runs before the dismiss.
                DialogHelper.dismissDialog(this);
                break;
            case R.id.iv_close:
                DialogHelper.dismissDialog(this);
                break;
        }
    }

    /**
     * Counts down the seconds between the server timestamp and the start of the next day, as
     * worked out by DateUtils.
     */
    private void showCongratulation(long now) {
        mAcceptLayout.setVisibility(View.GONE);
        mCongratulateLinear.setVisibility(View.VISIBLE);
        long startTime = DateUtils.getNextDayStartTimestamp(now);
        // diff is treated as seconds, hence the factor of 1000 for the timer's milliseconds,
        // ticking once per second.
        long diff = DateUtils.getAbsDiff(startTime, now);
        countDownTimer = new CountDownTimer(diff * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole days are dropped and the rest is split into hours, minutes and seconds;
                // for example, 3,725,000 ms gives 3725 s, then 1 hour, 2 minutes and 5 seconds,
                // shown as "01:02:05".
                long second = millisUntilFinished / 1000;
                int totalSeconds = (int) second;
                int daySeconds = totalSeconds / 86400 * 86400;
                long secondOfDay = second - daySeconds;
                int hours = (int) secondOfDay / 3600;
                int hourSeconds = hours * 3600;
                int minutes = (int) (secondOfDay - hourSeconds) / 60;
                int secondLeft = totalSeconds - daySeconds - hourSeconds - minutes * 60;
                // Each field is split into a tens digit and the remainder, so every field is shown
                // zero-padded to two digits.
                int hoursInt = hours / 10;
                int minutesInt = minutes / 10;
                int secondInt = secondLeft / 10;
                String str = String.valueOf(hoursInt) + String.valueOf(hours - hoursInt * 10) + ":"
                        + String.valueOf(minutesInt) + String.valueOf(minutes - minutesInt * 10) + ":"
                        + String.valueOf(secondInt) + String.valueOf(secondLeft - secondInt * 10);
                mStartUpCountDown.setText(str);
            }

            // Nothing happens at the end; the text keeps the last tick's value.
            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // The timer stops before the window closes, so no tick writes to the text view after
        // dismiss.
        cancelCountDown();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        super.dismiss();
    }

    /**
     * Callers can stop the countdown without dismissing. It does nothing if no countdown has been
     * started.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
