/*
 * Two-step screen for replacing the account's phone number. Step one takes the current number,
 * which is checked against the one in preferences, and a new number, which goes to the presenter's
 * checkNewNumber. showCodeStep then requests a code for the new number and swaps in the code-entry
 * layout. Confirm sends the number and code through bindNewPhone, and the activity registers
 * itself with the presenter as the ImageSaver.ExchangeCallback whose onExchangeSuccess ends the
 * flow. A 60-second CountDownTimer gates resending.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ReplyEvent;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.PhoneNumberMasker;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

public class ExchangePhoneNumberActivity extends BaseMvpActivity implements ImageSaver.ExchangeCallback{
    @BindView(R.id.exchange_text) TextView mChangeText;
    @BindView(R.id.input_current_number) EditText currentPhoneNumber;
    @BindView(R.id.input_new_number) EditText newPhoneNumber;
    @BindView(R.id.current_number_delete) ImageView mCurrentNumberDelete;
    @BindView(R.id.new_number_delete) ImageView mNewNumberDelete;
    @BindView(R.id.next_step) Button mNextStep;
    @BindView(R.id.validate_code_layout) LinearLayout mValidateCodeLinear;
    @BindView(R.id.input_number_layout) LinearLayout mInputNumberLayout;
    @BindView(R.id.edit_new_valid_code) EditText mEditNewValidCode;
    @BindView(R.id.delete_image) ImageView mDeleteImage;
    @BindView(R.id.reset_code) TextView mResendCode;
    @BindView(R.id.confirm_exchange) Button mConfirmExchange;

    @Override protected int getLayoutId() {
        return R.layout.exchange_phone_number_layout;
    }

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Separate and protected so a subclass can return a different presenter.
     */
    protected ExchangePhoneNumberPresenter newPresenter() {
        return new ExchangePhoneNumberPresenter(this);
    }

    @Override protected void initData() {
        Analytics.trackEvent(50017);
        setTitleRes(R.string.exchange_phone_number);
        // Both action buttons start disabled; the watchers enable them on the first edit.
        disableNextStep();
        disableConfirmButton();
    }

    @Override protected void initListeners() {
        currentPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit hides the icon and then shows it again; afterTextChanged runs last, so
                // the icon stays visible even when typing empties the field.
                mCurrentNumberDelete.setVisibility(View.GONE);
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCurrentNumberDelete.setVisibility(View.VISIBLE);
            }

            @Override public void afterTextChanged(Editable s) {
                mCurrentNumberDelete.setVisibility(View.VISIBLE);
            }
        });
        newPhoneNumber.addTextChangedListener(new TextWatcher() {
            // Any edit, including deleting every character, ends with Next enabled; empty or
            // malformed numbers are caught on click by isNewNumberValid.
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mNewNumberDelete.setVisibility(View.GONE);
                disableNextStep();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNewNumberDelete.setVisibility(View.VISIBLE);
                enableNextStep();
            }

            @Override public void afterTextChanged(Editable s) {
                mNewNumberDelete.setVisibility(View.VISIBLE);
                enableNextStep();
            }
        });

        mEditNewValidCode.addTextChangedListener(new TextWatcher() {
            // Likewise any edit leaves Confirm enabled and isVerifyCodeValid checks the length on
            // click; the delete icon hides once the field becomes empty.
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                disableConfirmButton();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mDeleteImage.setVisibility(View.VISIBLE);
                enableConfirmButton();
            }

            @Override public void afterTextChanged(Editable s) {
                enableConfirmButton();
                if (s.length() == 0) mDeleteImage.setVisibility(View.GONE);
            }
        });


        mDeleteImage.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
        mCurrentNumberDelete.setOnClickListener(this);
        mNewNumberDelete.setOnClickListener(this);
        mConfirmExchange.setOnClickListener(this);

        ((ExchangePhoneNumberPresenter) presenter).setListener(this);
    }

    @Override protected void handleViewClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                // isCurrentNumberMatched runs first and short-circuits, so at most one toast shows
                // per click.
                if (isCurrentNumberMatched() && isNewNumberValid()) {
                    ((ExchangePhoneNumberPresenter) presenter).checkNewNumber(getNewNumber());
                }
                break;

            case R.id.current_number_delete:
                // setText runs the watcher, whose afterTextChanged shows the icon again, so it is
                // hidden after clearing.
                currentPhoneNumber.setText("");
                mCurrentNumberDelete.setVisibility(View.GONE);
                break;

            case R.id.new_number_delete:
                // Same as above; clearing also re-enables Next through the watcher.
                newPhoneNumber.setText("");
                mNewNumberDelete.setVisibility(View.GONE);
                break;

            case R.id.delete_image:
                // The watcher hides this icon itself once the field is empty.
                mEditNewValidCode.setText("");
                break;


            case R.id.confirm_exchange:
                // Only a four-character code reaches bindNewPhone, and the analytics event fires
                // before the request.
                if (isVerifyCodeValid()) {
                    Analytics.trackEvent(50021);
                    ((ExchangePhoneNumberPresenter) presenter).bindNewPhone(getNewNumber(), getVerifyCode());
                }
                break;
        }
    }

    public String getCurrentNumber() {
        return currentPhoneNumber.getText().toString();
    }

    public String getNewNumber() {
        return newPhoneNumber.getText().toString();
    }

    public String getVerifyCode() {
        return mEditNewValidCode.getText().toString();
    }

    /**
     * The enabled state, clickability and alpha always change together: full opacity when on, 0.7
     * when off.
     */
    private void enableNextStep() {
        mNextStep.setEnabled(true);
        mNextStep.setClickable(true);
        mNextStep.setAlpha(1);
    }

    private void disableNextStep() {
        mNextStep.setEnabled(false);
        mNextStep.setClickable(false);
        mNextStep.setAlpha(0.7f);
    }

    private void enableConfirmButton() {
        mConfirmExchange.setEnabled(true);
        mConfirmExchange.setClickable(true);
        mConfirmExchange.setAlpha(1);
    }

    private void disableConfirmButton() {
        mConfirmExchange.setEnabled(false);
        mConfirmExchange.setClickable(false);
        mConfirmExchange.setAlpha(0.7f);
    }

    public void onNumberAlreadyBound() {
        ToastUtil.getInstance().showById(R.string.the_number_has_bind);
    }

    /**
     * Requests a code for the new number, hides the number inputs and Next, shows the code input
     * and Confirm, and leaves both buttons disabled until the code field is edited.
     */
    public void showCodeStep() {
        Analytics.trackEvent(50020);
        ((ExchangePhoneNumberPresenter) presenter).sendVerifyCode(getNewNumber());
        mInputNumberLayout.setVisibility(View.GONE);
        mValidateCodeLinear.setVisibility(View.VISIBLE);
        mChangeText.setText(context.getString(R.string.send_new_validate_code));
        mNextStep.setVisibility(View.GONE);
        mConfirmExchange.setVisibility(View.VISIBLE);
        disableNextStep();
        disableConfirmButton();
    }

    public boolean isCurrentNumberMatched() {
        // The stored number defaults to null, so with none saved every input fails; the match must
        // be exact, so added spaces fail too.
        String currentNumber = PrefsUtils.getString(App.getAppContext(), "user_phone_number", (String) null);
        String inputText = getCurrentNumber();
        if (TextUtils.isEmpty(inputText) || !inputText.equals(currentNumber)) {
            ToastUtil.getInstance().showById(R.string.please_ensure_phone_number);
            Analytics.trackEvent(50019);
            return false;
        }
        return true;
    }

    public boolean isNewNumberValid() {
        String inputText = getNewNumber();
        // The empty check runs first, so PhoneNumberMasker never sees an empty string.
        if (TextUtils.isEmpty(inputText) || !PhoneNumberMasker.isValidPhoneNumber(inputText)) {
            ToastUtil.getInstance().showById(R.string.please_ensure_new_phone_number);
            return false;
        }
        return true;
    }

    public boolean isVerifyCodeValid() {
        // Exactly four characters pass; "" and "12345" both fail.
        if (TextUtils.isEmpty(getVerifyCode()) || getVerifyCode().length() != 4) {
            ToastUtil.getInstance().showById(R.string.verify_code_wrong);
            return false;
        }
        return true;
    }

    /**
     * Only starts the timer; the resend view's enabled state and listener are left as they are.
     */
    public void startCountDown() {
        countDownTimer.start();
        Log.i("cx","startTimer");
    }

    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Runs 60 s with a tick each second; the label shows whole seconds left by integer
        // division, so 12900 ms gives "12". Labels stop updating once the activity is finishing.
        @Override public void onTick(long millisUntilFinished) {
            if (isFinishing()) return;

            String hint = String.format(getResources().getString(R.string.second),
                    String.valueOf(millisUntilFinished / 1000));
            mResendCode.setText(hint);
        }

        // The resend click listener is installed only here, and each finish replaces the previous
        // one. A resend disables the view but does not restart the timer; that happens only
        // through startCountDown.
        @Override public void onFinish() {
            mResendCode.setText(R.string.resend_new_validate_code);
            setResendEnabled(true);
            mResendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ExchangePhoneNumberPresenter) presenter).sendVerifyCode(getNewNumber());
                    setResendEnabled(false);
                }
            });
        }
    };

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its callbacks no longer touch views after destruction.
        countDownTimer.cancel();
    }

    @Override
    public void onExchangeSuccess() {
        EventBus.getDefault().post(ReplyEvent.create());
        finish();
    }

    /**
     * Switches the enabled state together with the text color, orange when usable.
     */
    private void setResendEnabled(boolean enabled) {
        if (enabled) {
            mResendCode.setEnabled(true);
            mResendCode.setTextColor(getResources().getColor(R.color.common_orange_color));
        }
        else {
            mResendCode.setEnabled(false);
            mResendCode.setTextColor(getResources().getColor(R.color.get_valid_code_normal_color));
        }
    }
}
