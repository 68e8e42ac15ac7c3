/*
 * Drives the change-phone flow in three steps through ExchangePhoneNumberModel: checkNewNumber
 * asks whether the new number is already bound, sendVerifyCode requests a code, and bindNewPhone
 * submits the number and code. The model answers through onNumberAlreadyBound or onNumberNotBound,
 * then onVerifyCodeSent, then onUserUpdated. The view callbacks do nothing once no view is
 * attached, while onUserUpdated saves the session and fires the listener regardless.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.ImageSaver;

public class ExchangePhoneNumberPresenter extends BasePresenter {
    /**
     * Told once the new number is bound; it must be set through setListener before a bind
     * succeeds, because onUserUpdated calls it directly.
     */
    private ImageSaver.SaveCallback listener;

    public ExchangePhoneNumberPresenter(Context context) {
        super(context);
    }

    @Override
    public IModel createModel() {
        return newModel();
    }

    public ExchangePhoneNumberModel newModel() {
        return new ExchangePhoneNumberModel(this);
    }

    public void checkNewNumber(String phone) {
        ((ExchangePhoneNumberModel) model).checkPhoneBound(phone);
    }

    public void onNumberAlreadyBound() {
        if (getView() == null) {
            return;
        }
        ((ExchangePhoneNumberActivity) getView()).onNumberAlreadyBound();
    }

    /**
     * Reached when the bound check returns data 0, and moves the activity on to the code step.
     */
    public void onNumberNotBound(String phone) {
        if (getView() == null) {
            return;
        }
        ((ExchangePhoneNumberActivity) getView()).showCodeStep();
    }

    public void sendVerifyCode(String phone) {
        ((ExchangePhoneNumberModel) model).sendVerifyCode(phone);
    }

    public void onVerifyCodeSent() {
        if (getView() == null) {
            return;
        }
        ((ExchangePhoneNumberActivity) getView()).startCountDown();
    }

    public void bindNewPhone(String phone, String code) {
        ((ExchangePhoneNumberModel) model).bindNewPhone(phone, code);
    }

    /**
     * The model calls this only for ret 0; the returned user replaces the stored session before
     * the listener is told.
     */
    public void onUserUpdated(BaseResult<UserEntity> result) {
        UserSession.saveUser(result.getData().getUser());
        listener.onSaved();
    }

    public void setListener(ImageSaver.SaveCallback listener) {
        this.listener = listener;
    }
}
