/*
 * Screen where the user enters a phone number and a four-character code to bind it, with a
 * 60-second lockout between code requests. Clicks go to BindPhoneNumberPresenter, and public
 * methods expose validation, the countdown and the success step. The countingDown flag links the
 * phone watcher, the click handler and the timer, keeping the get-code button locked until
 * onFinish.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.RefreshEvent;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.PhoneNumberMasker;
import com.obsalia.xianshi.kl.util.ToastUtil;

public class BindPhoneNumberActivity extends BaseMvpActivity {
    @BindView(R.id.bind_et_phone) EditText mPhone;
    @BindView(R.id.bind_edit_valid_code) EditText mEditValidCode;
    @BindView(R.id.bind_delete_image) ImageView mDeleteImage;
    @BindView(R.id.bind_get_valid_code) TextView mGetValidCode;
    @BindView(R.id.bind_button) Button mBindButton;
    /**
     * Set by startCountDown and cleared only in the timer's onFinish.
     */
    private boolean countingDown = false;

    @Override protected int getLayoutId() {
        return R.layout.bind_phone_number_layout;
    }

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept apart from createPresenter and protected so a subclass can return a different
     * presenter.
     */
    protected BindPhoneNumberPresenter newPresenter() {
        return new BindPhoneNumberPresenter(this);
    }

    @Override protected void initData() {
        setTitleRes(R.string.bind_phone_number);
        Analytics.trackEvent(50012);
    }

    @Override protected void initListeners() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit re-enables getting a code unless a countdown is running, and restores the
            // bind button to full opacity.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!countingDown) {
                    setGetCodeEnabled(true);
                    mBindButton.setAlpha(1);
                }
            }

            @Override public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so clearing the field ends with
                // get-code disabled and the bind button dimmed; only the alpha changes, so the
                // bind button still takes clicks.
                if (s.length() == 0) {
                    setGetCodeEnabled(false);
                    mBindButton.setAlpha(0.7f);
                }
            }
        });

        mEditValidCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows on any edit and hides again once the field is empty,
                // because afterTextChanged runs last.
                mDeleteImage.setVisibility(View.VISIBLE);
            }

            @Override public void afterTextChanged(Editable s) {
                if (s.length() == 0) mDeleteImage.setVisibility(View.GONE);
            }
        });

        mDeleteImage.setOnClickListener(this);
        mGetValidCode.setOnClickListener(this);
        mBindButton.setOnClickListener(this);
    }

    @Override protected void handleViewClick(View view) {
        switch (view.getId()) {
            case R.id.bind_delete_image:
                mEditValidCode.setText("");
                break;

            case R.id.bind_get_valid_code:
                // Repeat requests are ignored while the countdown runs.
                if (countingDown) return;
                ((BindPhoneNumberPresenter) presenter).sendVerifyCode(getPhoneNumber());
                break;

            case R.id.bind_button:
                ((BindPhoneNumberPresenter) presenter).bindPhone(getPhoneNumber(), getVerifyCode());
                break;
        }
    }

    /**
     * Returns false with a toast, first for an empty number and then for one PhoneNumberMasker
     * rejects; the empty check comes first so the two cases get different messages.
     */
    public boolean validatePhoneNumber() {
        String phoneNumber = getPhoneNumber();
        if (phoneNumber.isEmpty()) {
            ToastUtil.getInstance().showById(R.string.phone_number_empty);
            return false;
        }
        else if (!PhoneNumberMasker.isValidPhoneNumber(phoneNumber)) {
            ToastUtil.getInstance().showById(R.string.phone_number_wrong);
            return false;
        }
        return true;
    }

    public boolean validateVerifyCode() {
        // Only exactly four characters pass; an empty field or "12345" both fail with the same
        // toast.
        if (TextUtils.isEmpty(getVerifyCode()) || getVerifyCode().length() != 4) {
            ToastUtil.getInstance().showById(R.string.verify_code_wrong);
            return false;
        }
        return true;
    }

    /**
     * Sets countingDown so later phone edits cannot re-enable the button, then starts the timer
     * and moves focus to the code field.
     */
    public void startCountDown() {
        countingDown = true;
        setGetCodeEnabled(false);
        countDownTimer.start();
        mEditValidCode.setFocusableInTouchMode(true);
        mEditValidCode.requestFocus();
    }


    //倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Runs 60 s with one-second ticks; the label shows whole seconds left by integer division,
        // so 45300 ms gives "45". Ticks are skipped once the activity is finishing.
        @Override public void onTick(long millisUntilFinished) {
            if (isFinishing()) return;

            String hint = String.format(getResources().getString(R.string.second),
                    String.valueOf(millisUntilFinished / 1000));
            mGetValidCode.setText(hint);
        }

        // Clears the flag and restores the button and its label, so a new code can be requested.
        @Override public void onFinish() {
            countingDown = false;
            setGetCodeEnabled(true);
            mGetValidCode.setText(R.string.get_valid_code);
        }
    };

    public String getPhoneNumber() {
        return mPhone.getText().toString();
    }

    public String getVerifyCode() {
        return mEditValidCode.getText().toString();
    }

    /**
     * Switches the enabled state together with the text color: orange when usable, the normal
     * color when locked.
     */
    private void setGetCodeEnabled(boolean enabled) {
        if (enabled) {
            mGetValidCode.setEnabled(true);
            mGetValidCode.setTextColor(getResources().getColor(R.color.common_orange_color));
        }
        else {
            mGetValidCode.setEnabled(false);
            mGetValidCode.setTextColor(getResources().getColor(R.color.get_valid_code_normal_color));
        }
    }

    public void startVerifyActivity(String phoneNumber) {
        Analytics.trackEvent(50015);
        Navigator.openBaseDialog(this, phoneNumber, 13);
    }

    /**
     * Records the event, confirms with a toast, posts a RefreshEvent to the default EventBus for
     * any registered subscribers, then closes the screen.
     */
    public void onBindSuccess() {
        Analytics.trackEvent(50013);
        ToastUtil.getInstance().showById(R.string.bind_success);
        EventBus.getDefault().post(RefreshEvent.create());
        finish();
    }

    /**
     * Cancels the timer so no tick or finish callback touches views after destruction.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
