/*
 * Hosts one popup view per launch, chosen in onCreate by the integer intent extra ADD_VIEW_TYPE
 * and added to a single RelativeLayout container. The activity implements the listener interfaces
 * of those views, and most of the callbacks just finish it. Types 6 and 10 close themselves after
 * 2000 ms through a TimeoutTimer. onDestroy cancels that pending finish and the pending work of
 * the views held in fields, then unregisters from EventBus. EventBus events can swap the shown
 * view (TimeSlotEvent) or relay a WeChat share success for type 9, and the overridden finish
 * restarts the main and login screens for type 4 while a user is logged in.
 */
package com.obsalia.xianshi.kl.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ShowEvent;
import com.obsalia.xianshi.kl.event.TimeSlotEvent;
import com.obsalia.xianshi.kl.ui.feed.view.TimeSlotStyleOneView;
import com.obsalia.xianshi.kl.ui.feed.view.TimeSlotStyleTwoView;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.bindNumber.ExchangeNumberDialogView;
import com.obsalia.xianshi.kl.ui.me.view.LoginOutView;
import com.obsalia.xianshi.kl.ui.task.view.RewardGoldView;
import com.obsalia.xianshi.kl.ui.task.view.SignInAfterShareView;
import com.obsalia.xianshi.kl.ui.task.view.SignInSuccessView;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.view.AccountHasBindView;
import com.obsalia.xianshi.kl.view.ForcedLogoutView;
import com.obsalia.xianshi.kl.view.InviteCodeView;
import com.obsalia.xianshi.kl.view.InviteFriendIntroduction;
import com.obsalia.xianshi.kl.view.SettingPermissionView;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDialogActivity extends Activity implements
        TimeSlotStyleOneView.OnDismissListener,
        TimeSlotStyleTwoView.OnEnterTaskListener, ExchangeNumberDialogView.OnConfirmListener, LoginOutView.OnLoginOutListener, SignInAfterShareView.ShareCallback, SignInSuccessView.SuccessCallback,
        AccountHasBindView.OnConfirmListener, ForcedLogoutView.OnLogoutListener, InviteFriendIntroduction.OnDoneListener, SettingPermissionView.OnCancelListener {

    /**
     * Set once in onCreate and read again by onBackPressed, onWeChatEvent and finish. It stays 0
     * when onCreate returns early, so none of those type checks match then.
     */
    private int viewType;
    private RelativeLayout containerLayout;
    private TimeSlotStyleOneView timeSlotView;
    private SignInAfterShareView shareView;
    /**
     * Created only after the background check passes, so it is still null if onCreate returned
     * early; onDestroy checks for that.
     */
    private TimeoutTimer handler;
    private SignInSuccessView successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once while the app is in the background
        if (DensityUtil.isProcessInBackground(App.getAppContext(), "com.obsalia.xianshi.kl")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_view_group);
        // Must exist before the switch below, because types 6 and 10 call delayFinish, which posts
        // on it.
        handler = new TimeoutTimer();
        // Registered before any view is added, so a TimeSlotEvent or WeChat result posted while
        // the dialog is shown reaches the subscriber methods below.
        EventBus.getDefault().register(this);
        containerLayout = findViewById(R.id.viewgroup);
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case, so the default branch leaves the
        // container empty.
        viewType = intent.getIntExtra("ADD_VIEW_TYPE", 0);
        switch (viewType) {
            case 1:
                // Kept in a field so onDestroy can cancel its pending share.
                successView = new SignInSuccessView(this, this, this);
                containerLayout.addView(successView);
                break;
            case 2:
                String permission = intent.getStringExtra("need_to_set_permissions");
                containerLayout.addView(new SettingPermissionView(this, this, permission));
                break;
            case 3:
                containerLayout.addView(new LoginOutView(this, this));
                break;
            case 4:
                containerLayout.addView(new ForcedLogoutView(this, this));
                break;
            case 5:
                // Kept in a field for the same cleanup in onDestroy as successView.
                shareView = new SignInAfterShareView(this, this, this);
                containerLayout.addView(shareView);
                break;
            case 6:
                int taskType = intent.getIntExtra("intent_task_type", 0);
                int rewardMoney = intent.getIntExtra("intent_reward_gold", 0);
                int alreadyRead = intent.getIntExtra("intent_already_read", 0);
                int chanceResidue = intent.getIntExtra("intent_chance_residue", 0);
                RewardGoldView rewardGoldView = new RewardGoldView(this, taskType, rewardMoney, alreadyRead, chanceResidue);
                // Unlike the other types, this view is sized to fill the whole container.
                containerLayout.addView(rewardGoldView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The screen behind stays undimmed for this self-closing view.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Closes on its own after two seconds; onBackPressed ignores the back key for this
                // type, so the timer is the only close path handled here.
                delayFinish(2000);
                break;
            case 7:
                containerLayout.addView(new ExchangeNumberDialogView(this, this));
                break;
            case 8:
                containerLayout.addView(new InviteCodeView(this));
                break;
            case 9:
                Analytics.trackEvent(this, 20006);
                int goldNum1 = intent.getIntExtra("coins_num", 0);
                // Held in a field so onDestroy can clear its messages and a later TimeSlotEvent
                // can replace it.
                timeSlotView = new TimeSlotStyleOneView(this, this, this, goldNum1);
                containerLayout.addView(timeSlotView);
                break;
            case 10:
                Analytics.trackEvent(this, 20006);
                int goldNum2 = intent.getIntExtra("coins_num", 0);
                TimeSlotStyleTwoView timeSlotStyleTwoView = new TimeSlotStyleTwoView(this, this, goldNum2);
                containerLayout.addView(timeSlotStyleTwoView);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                delayFinish(2000);
                break;
            case 13:
                String phoneNumber = intent.getStringExtra("has_bind_name");
                containerLayout.addView(new AccountHasBindView(this, phoneNumber, this, AccountHasBindView.TYPE_PHONE));
                break;
            case 14:
                String wechatId = intent.getStringExtra("has_bind_name");
                containerLayout.addView(new AccountHasBindView(this, wechatId, this, AccountHasBindView.TYPE_WECHAT));
                break;
            // Case order does not matter in a switch; type 12 is simply listed after 14.
            case 12:
                InviteFriendIntroduction inviteFriendIntroduction = new InviteFriendIntroduction(this);
                containerLayout.addView(inviteFriendIntroduction);
                // The listener is attached after construction, because this view's constructor
                // takes only the context.
                inviteFriendIntroduction.setOnDoneClickedListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareFinished() {
        finish();
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onEnterTask() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored for these dialog types
        switch (viewType) {
            case 10:
            case 6:
            case 7:
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each view held in a field gets its pending work cancelled here, before the activity is
        // gone.
        if(successView!=null){
            successView.cancelPendingShare();
        }
        if(shareView!=null){
            shareView.cancelPendingShare();
        }
        if (timeSlotView != null) {
            timeSlotView.clearMessages();
        }
        if (handler != null) {
            // A null token drops the delayed finish posted by delayFinish, so it does not run
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfirm() {
        // Starts MainActivity with NEW_TASK and CLEAR_TOP and then LoginActivity in one
        // startActivities call, so the login screen sits above the main screen. This method does
        // not close the dialog itself.
        UserSession.enterMainPage(false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivities(new Intent[]{intent, loginIntent});
        App.enabled = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSlotBoxShareEvent(TimeSlotEvent event) {
        if (event != null) {
            containerLayout.removeAllViews();
            timeSlotView = new TimeSlotStyleOneView(this, this, this, event.goldNum, event.mode);
            containerLayout.addView(timeSlotView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatEvent(WXEntryActivity.ResultEvent resultEvent) {
        // Only a result whose extra equals this exact string counts, and only a type 9 dialog
        // reacts by posting a ShowEvent. Every other type ignores it.
        if ("wechat_share_success".equals(resultEvent.getExtra())) {
            switch (viewType) {
                case 9:
                    EventBus.getDefault().post(ShowEvent.create());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts finish on the TimeoutTimer after delay milliseconds. onDestroy removes it if the
     * activity goes first.
     */
    private void delayFinish(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    public void onDone() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (UserSession.isLoggedIn()) {
            // For a type 4 dialog with a user still logged in, closing also runs onConfirm to
            // restart the main and login screens.
            if (viewType == 4) {
                onConfirm();
            }
        }
    }
}
