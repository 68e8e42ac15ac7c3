/*
 * A FrameLayout that shows the daily sign-in button, an underlined link text and a seven-column
 * grid of rewards, all driven by a day number and a list of signed-in days. The two-argument
 * constructor reads that state from preferences. updateSignInButton then picks the button text and
 * animation, depending on whether today's number is already in the list. Taps route a logged-out
 * user to login, ask the host through SignInListener to perform an unsigned sign-in, and open a
 * dialog once today is signed. The host must call signInToday after a successful sign-in, or
 * resetListenerFlag otherwise, because canNotify blocks further listener calls until one of them
 * runs.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.task.GoldReceiveAdapter;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.SpaceItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SignInView extends FrameLayout implements View.OnClickListener, GoldReceiveAdapter.ReceiveListener {
    private static final String TAG = SignInView.class.getName();

    @BindView(R.id.message_roll_tv)
    TextView mMessageRollTv;
    @BindView(R.id.message_roll_layout)
    RelativeLayout mMessageRollLayout;
    @BindView(R.id.btn_sign_in)
    Button mBtnSignIn;
    @BindView(R.id.tv_get_gold)
    TextView mTvGetGold;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set only by the two-argument constructor; every resource lookup and activity start in this
     * view goes through it.
     */
    private Context context;

    /**
     * Day numbers already signed; may be null when nothing is stored, which updateSignInButton
     * treats like an empty list.
     */
    private List<Integer> signInDays;
    private List<Integer> daysBeforeGolds;
    private int dayNum;
    private AnimationSet btnAnimation;
    private GoldReceiveAdapter adapter;
    /**
     * Receives onSignIn when a sign-in should be sent; may be null, in which case
     * tryNotifyListener does nothing beyond updating the click time.
     */
    private SignInListener listener;

    /**
     * Time of the last accepted tap in milliseconds, shared by both debounced paths in
     * onSignInClick.
     */
    private long lastClickTime = 0L;
    /**
     * Cleared when the listener is notified and set again only by signInToday or
     * resetListenerFlag, so at most one sign-in request is in flight.
     */
    private boolean canNotify = true;

    /**
     * Builds no views and loads no data; the inflation, listeners and adapter are set up only by
     * the other constructor.
     */
    public SignInView(@NonNull Context context) {
        super(context);
    }

    /**
     * The order matters: the animation must exist before loadData calls updateSignInButton, which
     * may start it, and the views must be bound before either touches the button.
     */
    public SignInView(@NonNull Context context, SignInListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
        initButtonAnimation();
        loadData();
        bindListeners();
        adapter = new GoldReceiveAdapter(this);
        adapter.setData(dayNum, signInDays, daysBeforeGolds);
        mRecyclerView.setAdapter(adapter);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.part_task_layout, this);
        ButterKnife.bind(this, view);
        AutoUtils.auto(view);
        mTvGetGold.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Seven grid cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(20, context.getResources()
                        .getColor(R.color.gridlayout_margins));
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void loadData() {
        // A missing value yields 0, and onReceive treats a day number of 0 as needing login.
        dayNum = PrefsUtils.getInt(App.getAppContext(), "always_login_day_num", 0);
        // The stored list is cast unchecked to integers; a null result is handled by
        // updateSignInButton.
        signInDays = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "sign_in_list");
        daysBeforeGolds = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "days_before_golds_list");
        updateSignInButton();
    }

    /**
     * Picks one of three cases. Example: with dayNum 3 and signInDays [1, 2, 3], the button pulses
     * and offers sharing; with [1, 2], or an empty or null list, the animation is cleared and the
     * sign-in text is shown.
     */
    public void updateSignInButton() {
        if (signInDays == null || signInDays.size() == 0) {
            mBtnSignIn.clearAnimation();
            mBtnSignIn.setText(context.getResources().getString(R.string.sign_in_char));
        } else {
            if (signInDays.contains(dayNum)) {
                mBtnSignIn.startAnimation(btnAnimation);
                mBtnSignIn.setText(context.getResources().getString(R.string
                        .share_and_earn_more_coins));
            } else {
                mBtnSignIn.clearAnimation();
                mBtnSignIn.setText(context.getResources().getString(R.string.sign_in_char));
            }
        }
    }

    /**
     * Builds a scale from 90% to full size around the button's centre, 500 ms each way, reversing
     * forever. The immediate start-and-clear leaves the button still until updateSignInButton
     * starts the set again.
     */
    public void initButtonAnimation() {
        btnAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        btnAnimation.addAnimation(scaleAnimation);
        mBtnSignIn.startAnimation(btnAnimation);
        mBtnSignIn.clearAnimation();
    }

    /**
     * Takes the signed days from the caller but rereads the day number and gold list from
     * preferences. It then redraws the button and, when an adapter exists, the grid.
     */
    public void setSignInDays(List<Integer> signInDays) {
        this.signInDays = signInDays;
        this.dayNum = PrefsUtils.getInt(App.getAppContext(), "always_login_day_num", 0);
        this.daysBeforeGolds = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "days_before_golds_list");
        updateSignInButton();

        if(adapter != null) {
            adapter.setData(dayNum, this.signInDays, daysBeforeGolds);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Like setSignInDays, but the caller supplies the day number too; only the gold list is reread
     * from preferences.
     */
    public void updateSignInData(int newDayNum, List<Integer> signInDays) {
        this.dayNum = newDayNum;
        this.signInDays = signInDays;
        this.daysBeforeGolds = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "days_before_golds_list");
        updateSignInButton();

        if(adapter != null) {
            adapter.setData(dayNum, this.signInDays, daysBeforeGolds);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        mBtnSignIn.setOnClickListener(this);
        mTvGetGold.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                onSignInClick();
                break;
            case R.id.tv_get_gold:
                // Opens the earn-money page in WebViewActivity, passing a load type of 1 and the
                // URL in the extras.
                Bundle bundle = new Bundle();
                bundle.putInt("load_web_interface_type", 1);
                bundle.putString("web_url", ShareUrls.makeMoneyUrl);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                Analytics.trackEvent(context, 50006);
                break;
        }
    }

    /**
     * Called by the adapter through ReceiveListener. A day number of 0 sends the user to login
     * instead of asking for a sign-in.
     */
    @Override
    public void onReceive() {
        if (dayNum != 0) {
            tryNotifyListener();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Drops a call that comes within 1000 ms of the last accepted one; the absolute value also
     * rejects taps when the clock has moved back by less than a second. Example: an accepted tap
     * at t=5000 makes a tap at t=5600 return early, while one at t=6100 passes. The click time is
     * updated even when canNotify or a null listener then blocks the notification.
     */
    private void tryNotifyListener() {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (listener != null && canNotify) {
            canNotify = false;
            listener.onSignIn();
            Analytics.trackEvent(context, 40000);
        }
    }

    /**
     * A logged-out user goes to login. With no signed days, or today not yet signed, the listener
     * path runs. When today is already signed, it opens the dialog with view type 5 instead, using
     * the same one-second debounce and shared click time.
     */
    public void onSignInClick() {
        if (UserSession.isLoggedIn()) {
            if (signInDays == null || signInDays.size() == 0) {
                tryNotifyListener();
            } else {
                if (signInDays.contains(dayNum)) {
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(context, BaseDialogActivity.class);
                    intent.putExtra("ADD_VIEW_TYPE", 5);
                    context.startActivity(intent);
                    Analytics.trackEvent(context, 40008);
                } else {
                    tryNotifyListener();
                }
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Rereads the day number and signed list from preferences and adds today if the stored list
     * lacks it, so the button switches to its signed state. The existing daysBeforeGolds is reused
     * without being reread. It then re-enables notification and opens the dialog with view type 1.
     */
    public void signInToday() {
        this.dayNum = PrefsUtils.getInt(App.getAppContext(), "always_login_day_num", 0);
        this.signInDays = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "sign_in_list");
        if (!signInDays.contains(dayNum)) {
            signInDays.add(dayNum);
        }
        updateSignInButton();
        if (adapter != null) {
            adapter.setData(dayNum, this.signInDays, daysBeforeGolds);
            adapter.notifyDataSetChanged();
        }

        canNotify = true;

        Intent intent = new Intent(context, BaseDialogActivity.class);
        intent.putExtra("ADD_VIEW_TYPE", 1);
        context.startActivity(intent);
    }

    /**
     * Repeats the tap path; the listener is reached only if canNotify has been set again since the
     * last request.
     */
    public void onRetrySignIn() {
        onSignInClick();
    }

    /**
     * Lets the host allow another sign-in request without a successful sign-in, for example after
     * one has failed.
     */
    public void resetListenerFlag() {
        canNotify = true;
    }

    public RelativeLayout getMessageRollLayout() {
        return mMessageRollLayout;
    }

    public TextView getMessageRollTv() {
        return mMessageRollTv;
    }

    /**
     * Implemented by the host to carry out the sign-in; it is expected to answer with signInToday
     * or resetListenerFlag.
     */
    public interface SignInListener {
        void onSignIn();
    }
}
