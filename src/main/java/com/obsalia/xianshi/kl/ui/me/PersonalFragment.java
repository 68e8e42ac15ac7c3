/*
 * Shows the user's profile page: avatar, nickname, gold and cash balances, a sign-in button, the
 * invite code, and entry points to the wallet, messages, settings, web pages and social invite
 * sharing. initViews registers with EventBus, restores the sign-in state, starts the scrolling
 * banner and asks the ProfilePresenter for ads. loadData then fills the views from values kept in
 * PrefsUtils. Visibility changes, onStart and bus events re-run refreshUserInfo, loadSignInState
 * or the presenter's login and favorites requests. Clicks arrive in onViewClick, which sends
 * logged-out users to LoginActivity for the photo, nickname, wallet, withdrawal and sign-in
 * targets.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpWidgetFragment;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.event.EmptyEvent;
import com.obsalia.xianshi.kl.event.LikeEvent;
import com.obsalia.xianshi.kl.event.LoginEvent;
import com.obsalia.xianshi.kl.push.PushEvent;
import com.obsalia.xianshi.kl.task.view.CommentTagView;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.invitefriends.InviteFriendsActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.profile.SelfInfoActivity;
import com.obsalia.xianshi.kl.ui.me.setting.SettingActivity;
import com.obsalia.xianshi.kl.ui.message.MessageActivity;
import com.obsalia.xianshi.kl.ui.prentice.PrenticeActivity;
import com.obsalia.xianshi.kl.ui.wallet.CashActivity;
import com.obsalia.xianshi.kl.ui.wallet.WalletActivity;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.InvitationCodeHelper;
import com.obsalia.xianshi.kl.util.MarqueePresenter;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareDialogHelper;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PersonalFragment extends BaseMvpWidgetFragment {

    @BindView(R.id.profile_message)
    ImageView mProfileMessage;
    @BindView(R.id.profile_setting)
    ImageView mProfileSetting;
    @BindView(R.id.profile_photo)
    ImageView mProfilePhoto;
    @BindView(R.id.profile_nickname)
    TextView mProfileNickName;
    @BindView(R.id.current_gold)
    TextView mCurrentGold;
    @BindView(R.id.cash_sum)
    TextView mCashSum;
    @BindView(R.id.current_cash)
    TextView mCurrentCash;
    @BindView(R.id.profile_get_money)
    TextView mProfileGetMoney;
    @BindView(R.id.my_prentice)
    TextView mMyPrentice;
    @BindView(R.id.profile_FAQ)
    TextView mProfileFAQ;
    @BindView(R.id.contact_us_tv)
    TextView mContactUsTv;
    @BindView(R.id.invite_code_area)
    LinearLayout mInviteCodeLayout;
    @BindView(R.id.current_gold_layout)
    ViewGroup mCurrentGoldLayout;
    @BindView(R.id.current_cash_layout)
    ViewGroup mCurrentCashLayout;
    @BindView(R.id.cash_sum_layout)
    ViewGroup mCashSumLayout;
    @BindView(R.id.withdrawal_layout)
    ViewGroup mWithdrawalLayout;
    @BindView(R.id.sign_in)
    Button signIn;
    @BindView(R.id.roll_layout)
    ViewGroup rollLayout;
    @BindView(R.id.roll_message)
    TextView rollMessage;
    @BindView(R.id.examine_immediately)
    TextView examineImmediately;
    @BindView(R.id.my_invite_code)
    TextView myInviteCode;
    @BindView(R.id.invite_label)
    TextView mInviteLabel;
    @BindView(R.id.qq_invite)
    TextView mQqInvite;
    @BindView(R.id.wx_invite)
    TextView mWxInvite;
    @BindView(R.id.friend_circle_invite)
    TextView mFriendCircleInvite;
    @BindView(R.id.invite_layout)
    ViewGroup inviteLayout;
    @BindView(R.id.invite_code_layout)
    ViewGroup inviteCodeLayout;

    /**
     * Ids passed to MessageActivity. setNewMessages replaces this list outright, and it is cleared
     * when the user is logged out, so it stays in step with the message icon.
     */
    private ArrayList<Integer> newMessageIds = new ArrayList<>();
    /**
     * Set in loadData. onViewClick uses it for analytics, poster drawing and the MainActivity
     * cast, so clicks depend on loadData having run first.
     */
    private Context context;
    private CommentTagView rollPresenter;

    /**
     * Day number read from the prefs key always_login_day_num and compared against signInDays to
     * decide whether today's sign-in is done.
     */
    private int alwaysLoginDays;
    /**
     * Stored list of day numbers already signed in. It may be null or empty, in which case the
     * button is left as it is.
     */
    private List<Integer> signInDays;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so that fetchInviteCode can build the same kind of presenter
        // when none exists yet.
        return newPresenter();
    }

    protected ProfilePresenter newPresenter() {
        Context context = getActivity();
        return new ProfilePresenter(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page becomes visible; becoming hidden changes nothing.
        if (isVisibleToUser) {
            if (UserSession.isLoggedIn()) {
                // Logged in: re-run the invite-code login and ask the presenter for favorites.
                fetchInviteCode();
                ((ProfilePresenter) presenter).requestFavorites();
            } else {
                // Logged out: reset each user-bound view to its placeholder, hide the invite and
                // prentice entries, and turn the sign-in button into an enabled login button.
                mProfileMessage.setImageResource(R.drawable.message);
                newMessageIds.clear();
                mProfilePhoto.setImageResource(R.drawable.profile_header_placeholder);
                mProfileNickName.setText(R.string.not_login);
                mCurrentGold.setText("0");
                mCashSum.setText("0");
                mCurrentCash.setText("0");
                mInviteCodeLayout.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.GONE);
                mMyPrentice.setVisibility(View.GONE);
                signIn.setText(R.string.login_immediately);
                signIn.setEnabled(true);
            }
        }
    }

    @Override
    protected void initListeners() {
        mProfileMessage.setOnClickListener(this);
        mProfileSetting.setOnClickListener(this);
        mProfilePhoto.setOnClickListener(this);
        mProfileNickName.setOnClickListener(this);
        mCurrentGoldLayout.setOnClickListener(this);
        mCurrentCashLayout.setOnClickListener(this);
        mCashSumLayout.setOnClickListener(this);
        mWithdrawalLayout.setOnClickListener(this);
        mProfileGetMoney.setOnClickListener(this);
        mProfileFAQ.setOnClickListener(this);
        mMyPrentice.setOnClickListener(this);
        mContactUsTv.setOnClickListener(this);
        mInviteCodeLayout.setOnClickListener(this);
        examineImmediately.setOnClickListener(this);
        signIn.setOnClickListener(this);
        mQqInvite.setOnClickListener(this);
        mWxInvite.setOnClickListener(this);
        mFriendCircleInvite.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceType")
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods below fire
        // only while the view exists. EventBus throws if the same object registers twice without
        // unregistering in between.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Sets the button's enabled state and label from prefs.
        loadSignInState();
        initRollView();
        ((ProfilePresenter) presenter).loadAds();
        setInviteLabel();
        // The colour comes from a selector resource, so the text colour follows the enabled state
        // that loadSignInState sets.
        signIn.setTextColor(getResources().getColorStateList(R.drawable.selector_profile_sign_text));
    }


    private void initRollView() {
        // Scrolling message banner at the top of the profile page
        MarqueePresenter mHeader = new MarqueePresenter(rollLayout, rollMessage);
        // The returned item view is kept in rollPresenter, and pushCount is called on it right
        // after creation.
        setMarqueePresenter(mHeader);
        rollPresenter = mHeader.createItemView(this, getContext());
        rollPresenter.pushCount();
    }

    private void setInviteLabel() {
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.profile_invite_label));
        // Colours the characters at indices 2–3 and 12–13 (the end index is exclusive) in orange.
        // setSpan throws IndexOutOfBoundsException if the label text is shorter than 14
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_orange_color)), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_orange_color)), 12, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mInviteLabel.setText(spannableString);

    }

    private void loadSignInState() {
        // The button is disabled when the current login day is already in the stored sign-in list
        alwaysLoginDays = PrefsUtils.getInt(App.getAppContext(),
                "always_login_day_num", 0);
        signInDays = (List<Integer>) PrefsUtils.getList(App.getAppContext(), "sign_in_list");
        // A null or empty list returns early and leaves the button's current text and enabled
        // state untouched.
        if (signInDays == null || signInDays.size() == 0) {
            return;
        }
        if (signInDays.contains(alwaysLoginDays)) {
            signIn.setEnabled(false);
            signIn.setText(R.string.sign_in_today);
        } else {
            signIn.setEnabled(true);
            signIn.setText(R.string.sign_in_immediately);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void loadData() {
        // Caches the context that onViewClick uses, before the views are filled.
        context = getContext();
        refreshUserInfo();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Same logged-in refresh as the visible branch of setUserVisibleHint, run each time the
        // fragment starts. When logged out, only the message icon and the id list are reset.
        if (UserSession.isLoggedIn()) {
            fetchInviteCode();
            ((ProfilePresenter) presenter).requestFavorites();
        } else {
            mProfileMessage.setImageResource(R.drawable.message);
            newMessageIds.clear();
        }
    }

    private void refreshUserInfo() {
        // Does nothing when logged out, leaving whatever setUserVisibleHint last put in the views.
        if (UserSession.isLoggedIn()) {
            // The avatar is circle-cropped, and the placeholder shows while the image loads.
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.drawable.profile_header_placeholder)
                    .circleCrop();
            Glide.with(this)
                    .load(PrefsUtils.getString(App.getAppContext(), "user_photo", ""))
                    .apply(requestOptions)
                    .into(mProfilePhoto);
            mProfileNickName.setText(PrefsUtils.getString(App.getAppContext(), "user_nick_name", ""));
            // Gold is an integer count printed as is; for example, 250 shows "250".
            mCurrentGold.setText(String.format(
                    Locale.CHINA,
                    "%d",
                    PrefsUtils.getInt(
                            getContext(),
                            "already_gold_coins",
                            0)));
            // Cash is stored as an integer in hundredths and divided by 100f. For example, 1234
            // shows "12.34" and 100 shows "1.0".
            mCurrentCash.setText(String.format(
                    "%s",
                    (PrefsUtils.getInt(
                            getContext(),
                            "current_cash",
                            0) / 100f)));
            // Uses the same hundredths scaling as current cash, printed through String.valueOf.
            mCashSum.setText(String.valueOf(PrefsUtils.getInt(getContext(), "cash_sum", 0) / 100f));
            // Falls back to "000000" when no code has been stored.
            myInviteCode.setText(PrefsUtils.getString(getContext(), "my_invite_code", "000000"));
            boolean hasGuide = UserSession.hasGuide();
            // The invite-code entry is hidden when UserSession reports the guide flag as set, and
            // shown otherwise.
            int visibility = hasGuide ? View.GONE : View.VISIBLE;
            mInviteCodeLayout.setVisibility(visibility);
            inviteLayout.setVisibility(View.VISIBLE);
            mMyPrentice.setVisibility(View.VISIBLE);
            // Resets the label to sign-in even if loadSignInState had shown the already-signed
            // text. onAgainGetUserInfoEvent calls loadSignInState afterwards to restore it.
            signIn.setText(R.string.sign_in_immediately);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindFriendRewardEvent(EmptyEvent event) {
        // Any EmptyEvent hides the invite-code entry until refreshUserInfo next sets its
        // visibility.
        mInviteCodeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onViewClick(View v) {
        // Targets not checked against UserSession below open whether or not the user is logged in.
        switch (v.getId()) {
            case R.id.profile_message:
                Bundle args = new Bundle();
                // Passes the current id list itself under the key NewMessage.
                args.putIntegerArrayList("NewMessage", newMessageIds);
                navigateTo(MessageActivity.class, args);
                Analytics.trackEvent(context, 50000);
                break;
            case R.id.profile_setting:
                navigateTo(SettingActivity.class);
                Analytics.trackEvent(context, 50001);
                break;
            case R.id.profile_nickname:
            case R.id.profile_photo:
                if (UserSession.isLoggedIn()) {
                    Analytics.trackEvent(context, 50002);
                    navigateTo(SelfInfoActivity.class);
                } else {
                    Analytics.trackEvent(50033);
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.current_gold_layout:
                Analytics.trackEvent(50024);
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    // Gold opens the wallet on tab 0; current cash and cash sum both open tab 1.
                    bundle.putInt("intent_wallet_tab", 0);
                    navigateTo(WalletActivity.class, bundle);
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.current_cash_layout:
                Analytics.trackEvent(50026);
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_wallet_tab", 1);
                    navigateTo(WalletActivity.class, bundle);
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.cash_sum_layout:
                Analytics.trackEvent(50025);
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_wallet_tab", 1);
                    navigateTo(WalletActivity.class, bundle);
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.withdrawal_layout:
                Analytics.trackEvent(50027);
                if (UserSession.isLoggedIn()) {
                    navigateTo(CashActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.profile_get_money:
                Bundle webBundle = new Bundle();
                // Each web page is opened with a type number and a URL together. The FAQ uses type
                // 2 and the invite-code page uses type 5.
                webBundle.putInt("load_web_interface_type", 1);
                webBundle.putString("web_url", ShareUrls.makeMoneyUrl);
                navigateTo(WebViewActivity.class, webBundle);
                break;
            case R.id.profile_FAQ:
                Bundle webBundle1 = new Bundle();
                webBundle1.putInt("load_web_interface_type", 2);
                webBundle1.putString("web_url", ShareUrls.commonProblemUrl);
                navigateTo(WebViewActivity.class, webBundle1);
                Analytics.trackEvent(context, 50007);
                break;
            case R.id.my_prentice:
                Analytics.trackEvent(50004);
                navigateTo(PrenticeActivity.class);
                break;
            case R.id.contact_us_tv:
                navigateTo(ContactUsActivity.class);
                Analytics.trackEvent(context, 50009);
                break;
            case R.id.invite_code_area:
                Bundle bundle = new Bundle();
                bundle.putInt("load_web_interface_type", 5);
                bundle.putString("web_url",
                        ShareUrls.inviteCodeUrl + UserSession.getToken());
                navigateTo(WebViewActivity.class, bundle);
                Analytics.trackEvent(context, 50008);
                break;
            case R.id.sign_in:
                if (UserSession.isLoggedIn()) {
                    // Switch to the task tab and show its sign-in part
                    Analytics.trackEvent(50023);
                    ((MainActivity) context).getViewPager().setCurrentItem(2);
                    ((MainActivity) context).getTaskFragment().showSignIn();
                } else {
                    Analytics.trackEvent(50034);
                    navigateTo(LoginActivity.class);
                }
                break;
            case R.id.examine_immediately:
                Analytics.trackEvent(50028);
                navigateTo(InviteFriendsActivity.class);
                break;
            case R.id.qq_invite:
                Analytics.trackEvent(50030);
                final ShareHelper.ShareParams shareParams0 = ShareHelper.newParams();
                // The poster is drawn first and reports a saved image path. The QQ share starts
                // only inside onImageUrl, not at click time.
                ShareDialogHelper.getInstance()
                        .drawInvitePoster(context, R.drawable.share_pic_style1, new ImageSaver.ImageUrlCallback() {
                            @Override
                            public void onImageUrl(String path) {
                                shareParams0.setImagePath(path);
                                shareParams0.shareTo(App.getAppContext(), QQ.NAME, null);
                            }
                        });
                break;
            case R.id.wx_invite:
                Analytics.trackEvent(50031);
                // WeChat friends receive text only, built by buildInviteShare, with no poster.
                buildInviteShare().shareTo(App.getAppContext(), Wechat.NAME, null);
                break;
            case R.id.friend_circle_invite:
                Analytics.trackEvent(50032);
                final ShareHelper.ShareParams shareParams1 = ShareHelper.newParams();
                ShareDialogHelper.getInstance()
                        .drawInvitePoster(context, R.drawable.share_pic_style1, new ImageSaver.ImageUrlCallback() {
                            @Override
                            public void onImageUrl(String path) {
                                shareParams1.setImagePath(path);
                                shareParams1.shareTo(App.getAppContext(), WechatMoments.NAME, null);
                            }
                        });
                break;
            case R.id.invite_code_layout:
                Analytics.trackEvent(50029);
                // Copies whatever the invite-code view currently shows, which is "000000" if no
                // code was stored.
                copyToClipboard(myInviteCode.getText().toString());
                ToastUtil.getInstance().showById(R.string.copy_success);
                break;
        }
    }

    private ShareHelper.ShareParams buildInviteShare() {
        // Fills task_share_content with the invite code and the apprentice URL, then appends the
        // invite code again after the formatted text. "******" is used when no code is stored.
        return ShareHelper.newParams()
                .setContent(
                        String.format(
                                getResources().getString(R.string.task_share_content),
                                PrefsUtils.getString(context, "my_invite_code", "******"),
                                ShareUrls.apprenticeUrl
                        ) + PrefsUtils.getString(getActivity(), "my_invite_code", "******"));
    }

    private void copyToClipboard(String copy) {
        // A plain-text clip labelled "Label" replaces the current primary clip.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", copy));
    }

    public void setNewMessages(ArrayList<Integer> messageIds) {
        // Null is ignored, so the previous list and icon stay. Otherwise the given list is stored
        // as is, and the icon turns red when the list holds any id.
        if (messageIds == null) {
            return;
        }
        newMessageIds = messageIds;
        if (messageIds.size() > 0) {
            mProfileMessage.setImageResource(R.drawable.message_red);
        } else {
            mProfileMessage.setImageResource(R.drawable.message);
        }
    }

    public void showProfileAds(List<ProfileADEntity> adList) {
        // An empty list does nothing. Otherwise a new ProfileViewPagerFragment replaces whatever
        // is in the ad container.
        if (adList.size() > 0) {
            FragmentManager manager = this.getChildFragmentManager();
            ProfileViewPagerFragment fragment = new ProfileViewPagerFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.profile_viewpager_background, fragment);
            transaction.commitAllowingStateLoss();
            // Forces the transaction to run now, so the child fragment is attached before showAds
            // is called on it. commitAllowingStateLoss lets the commit proceed even after the
            // state has been saved.
            manager.executePendingTransactions();
            fragment.showAds(adList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(ClickEvent event) {
        // A ClickEvent on the bus reloads the profile views from prefs.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgainGetUserInfoEvent(LoginEvent event) {
        // Reloads the views first and the sign-in state second, so the stored sign-in label
        // overrides the default that refreshUserInfo sets.
        refreshUserInfo();
        loadSignInState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Launch fetching invitation code.
     */
    private void fetchInviteCode() {
        // The code arrives in a callback. If the presenter is still null, one is created before
        // login is called with the code.
        InvitationCodeHelper.getDeviceId(getContext(), new InvitationCodeHelper.DeviceIdCallback() {
            @Override
            public void onResult(String code) {
                if (presenter == null) {
                    presenter = newPresenter();
                }
                ((ProfilePresenter) presenter).login(code);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveInvitationCodeEvent(LikeEvent event) {
        // A LikeEvent re-runs the invite-code login.
        fetchInviteCode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewCommentEvent(PushEvent event) {
        // A PushEvent re-requests favorites; nothing happens while no presenter exists.
        if (presenter != null) {
            ((ProfilePresenter) presenter).requestFavorites();
        }
    }
}
