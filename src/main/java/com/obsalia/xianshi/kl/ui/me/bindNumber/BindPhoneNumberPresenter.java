/*
 * Turns the bind-phone screen's requests into BindPhoneModel calls and turns results back into
 * screen updates. Each request first checks that a view is attached and that the activity's own
 * validation passes before it reaches the model. The callbacks onVerifyCodeSent, onUserBound and
 * showMessage update the activity and skip that update when no view is attached.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.ui.login.UserSession;

public class BindPhoneNumberPresenter extends BasePresenter {
    BindPhoneNumberPresenter(Context context) {
        super(context);
    }

    @Override
    protected IModel createModel() {
        // createModel goes through the protected newModel, so a subclass can supply a different
        // BindPhoneModel.
        return newModel();
    }

    protected BindPhoneModel newModel() {
        return new BindPhoneModel(this);
    }

    public void sendVerifyCode(String phone) {
        if (getView() == null) {
            return;
        }
        if (!((BindPhoneNumberActivity) getView()).validatePhoneNumber()) {
            return;
        }

        ((BindPhoneModel) model).sendVerifyCode(phone);
    }

    public void bindPhone(String phone, String code) {
        if (getView() == null) {
            return;
        }
        if (!((BindPhoneNumberActivity) getView()).validatePhoneNumber()) {
            return;
        }
        // The code is checked only after the number passes, so a bad number stops the request
        // before the code is looked at.
        if (!((BindPhoneNumberActivity) getView()).validateVerifyCode()) {
            return;
        }
        ((BindPhoneModel) model).bindPhoneNumber(phone, code);
    }

    public void onVerifyCodeSent() {
        if (getView() == null) {
            return;
        }
        ((BindPhoneNumberActivity) getView()).startCountDown();
    }

    public void onUserBound(BaseResult<UserEntity> result) {
        // The user is saved before the view check, so the session is updated even when the screen
        // is already detached.
        UserSession.saveUser(result.getData().getUser());

        if (getView() == null) {
            return;
        }
        ((BindPhoneNumberActivity) getView()).onBindSuccess();
    }

    public void showMessage(String message) {
        if (getView() == null) {
            return;
        }
        ((BindPhoneNumberActivity) getView()).startVerifyActivity(message);
    }
}
