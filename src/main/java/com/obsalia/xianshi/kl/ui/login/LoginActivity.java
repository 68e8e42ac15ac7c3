/*
 * Phone-number and SMS-code login screen, acting as the view of LoginPresenter. Get-code and login
 * taps go to the presenter, which calls back into validatePhoneNumber and validateVerifyCode
 * before asking LoginModel to reach the server. A sent code comes back as startCountDown, which
 * locks the get-code button for a 60-second countdown. A WeChat tap stores a timestamp state, and
 * a matching successful ResultEvent from the EventBus is passed to the presenter. A finished login
 * ends in onLoginFinished, which posts a sticky ClickEvent and closes the screen.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.util.PhoneNumberMasker;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity {
    /**
     * True from startCountDown until the timer's onFinish. While it is set, get-code taps are
     * ignored and phone edits do not re-enable the button.
     */
    private boolean isCounting = false;

    /**
     * Latest WeChat request state; results carrying any other transaction are ignored.
     */
    private String pendingWechatState;

    private int fromWhere = -1;

    /**
     * Counts 60 s in 1 s steps. onTick shows whole seconds left by truncation, so 59400 ms left
     * shows 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips text updates once the screen is closing.
            if (isFinishing()) {
                return;
            }

            mGetValidCode.setText(String.format(getResources().getString(R.string.second), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // The flag is cleared so phone edits can enable the button again.
            isCounting = false;
            setGetCodeEnabled(true);
            mGetValidCode.setText(R.string.get_valid_code);
        }
    };

    @BindView(R.id.et_phone)
    EditText mPhone;

    @BindView(R.id.edit_valid_code)
    EditText mEditValidCode;

    @BindView(R.id.delete_image)
    ImageView mDeleteImage;

    @BindView(R.id.get_valid_code)
    TextView mGetValidCode;

    @BindView(R.id.login_button)
    Button mLoginButton;

    @BindView(R.id.other_login_layout)
    LinearLayout mOtherLoginLayout;

    @BindView(R.id.wechat_image)
    ImageView mWechatImage;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        fromWhere = intent.getIntExtra("extra_from_where", -1);
        return super.handleIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * A separate factory, so a subclass can supply another LoginPresenter.
     */
    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.login_title);
        setToolbarColor(R.color.transparent);
        // Needed for the WeChat ResultEvent subscriber; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        Analytics.trackEvent(80004, new int[]{});
    }

    @Override
    protected void initListeners() {

        if (shouldShowOtherLogin()) {
            mOtherLoginLayout.setVisibility(View.VISIBLE);
        } else {
            mOtherLoginLayout.setVisibility(View.GONE);
        }

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so emptying the field first enables
                // the button here and then disables it below. The login button only changes
                // opacity, never its enabled state.
                if (!isCounting) {
                    setGetCodeEnabled(true);
                    mLoginButton.setAlpha(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    setGetCodeEnabled(false);
                    mLoginButton.setAlpha(0.7f);
                }
            }
        });
        mEditValidCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shown on any change, then hidden again in afterTextChanged if the field ends up
                // empty.
                mDeleteImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mDeleteImage.setVisibility(View.GONE);
                }
            }
        });

        mDeleteImage.setOnClickListener(this);
        mGetValidCode.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mWechatImage.setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        switch (v.getId()) {
            case R.id.delete_image:
                mEditValidCode.setText("");
                break;
            case R.id.get_valid_code:
                // The presenter validates the phone number before requesting a code. The countdown
                // starts only once the server answers, through onVerifyCodeSent.
                if (isCounting) {
                    break;
                }
                ((LoginPresenter) presenter).requestVerifyCode(getPhone());
                break;
            // The presenter validates both fields before the request is sent.
            case R.id.login_button:
                ((LoginPresenter) presenter).login(getPhone(), getVerifyCode());
                break;
            case R.id.wechat_image:
                Analytics.trackEvent(80005);
                // A fresh timestamp for each tap, matched against the transaction of the returning
                // ResultEvent.
                pendingWechatState = String.valueOf(System.currentTimeMillis());
                ShareHelper.loginWechat(pendingWechatState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelled so no tick or finish runs against a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Checks for an empty field first, then the format through PhoneNumberMasker.isPhoneNumber;
     * each failure shows its own toast and returns false.
     */
    public boolean validatePhoneNumber() {
        String phoneNumber = getPhone();
        if (phoneNumber.isEmpty()) {
            ToastUtil.getInstance().showById(R.string.phone_number_empty);
            return false;
        }
        if (!PhoneNumberMasker.isPhoneNumber(phoneNumber)) {
            ToastUtil.getInstance().showById(R.string.phone_number_wrong);
            return false;
        }
        return true;
    }

    public boolean validateVerifyCode() {
        // The code must be exactly four characters, so both "123" and "12345" are rejected.
        if (TextUtils.isEmpty(getVerifyCode()) || 4 != getVerifyCode().length()) {
            ToastUtil.getInstance().showById(R.string.verify_code_wrong);
            return false;
        }
        return true;
    }

    /**
     * Called by the presenter after the code was sent; locks the button, starts the timer and
     * moves focus to the code field.
     */
    public void startCountDown() {
        isCounting = true;
        setGetCodeEnabled(false);
        countDownTimer.start();
        mEditValidCode.setFocusableInTouchMode(true);
        mEditValidCode.requestFocus();
    }

    public String getPhone() {
        return mPhone.getText().toString();
    }

    public String getVerifyCode() {
        return mEditValidCode.getText().toString();
    }

    public void onLoginFinished(int from) {
        // from is 2 for WeChat, tracked as 80006, and 1 for phone login, tracked as 80007. If
        // GuideLoginActivity is still open underneath, the ClickEvent reaches it, and it then
        // opens the main screen and closes.
        Analytics.trackEvent(2 == from ? 80006 : 80007, new int[]{});
        EventBus.getDefault().postSticky(ClickEvent.create());
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.presentout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXEntryActivity.ResultEvent event) {
        String auth = event.getAction();
        // Forwards the code only for a successful authorization whose transaction matches the
        // latest request.
        if ("wechat_authorization_success".equals(auth)
                && !TextUtils.isEmpty(pendingWechatState)
                && pendingWechatState.equals(event.getTransaction())) {
            ((LoginPresenter) presenter).wechatLogin(event.getExtra());
        }
    }

    /**
     * Enabled state and text colour change together: orange when tappable, the normal colour when
     * locked.
     */
    private void setGetCodeEnabled(boolean enabled) {
        if (enabled) {
            mGetValidCode.setEnabled(true);
            mGetValidCode.setTextColor(getResources().getColor(R.color.common_orange_color));
        } else {
            mGetValidCode.setEnabled(false);
            mGetValidCode.setTextColor(getResources().getColor(R.color.get_valid_code_normal_color));
        }
    }

    private boolean shouldShowOtherLogin() {
        return true;
    }
}
