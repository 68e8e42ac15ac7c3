/*
 * Mediates between LoginActivity and LoginModel. Each request is checked against the current view
 * and its validation methods before the model is called, and model callbacks are turned into view
 * actions. A successful login's token and user go into UserSession even when the view is already
 * gone.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;

/**
 * 登陆页面
 */
public class LoginPresenter extends BasePresenter {

    LoginPresenter(Context context) {
        super(context);
    }

    public void requestVerifyCode(String phone) {
        // With no view the screen is gone, so nothing is validated or sent.
        if (getView() == null) {
            return;
        }
        // Validation runs on the view, which also shows the error toast.
        if (!((LoginActivity) getView()).validatePhoneNumber()) {
            return;
        }
        ((LoginModel) model).sendVerifyCode(phone);
    }

    public void login(String phone, String code) {
        if (getView() == null) {
            return;
        }
        if (!((LoginActivity) getView()).validatePhoneNumber()) {
            return;
        }
        // The phone is checked before the code, so each tap shows at most one toast.
        if (!((LoginActivity) getView()).validateVerifyCode()) {
            return;
        }
        ((LoginModel) model).login(phone, code);
    }

    @Override
    public IModel createModel() {
        return newLoginModel();
    }

    public LoginModel newLoginModel() {
        return new LoginModel(this);
    }

    public void onVerifyCodeSent() {
        if (getView() == null) {
            return;
        }
        ((LoginActivity) getView()).startCountDown();
    }

    /**
     * The session is written before the view check, so a login that completes after the screen has
     * closed is still kept.
     */
    public void onLoginSuccess(BaseResult<UserEntity> data, int from) {
        UserSession.setToken(data.getData().getToken());
        UserSession.saveUser(data.getData().getUser());
        if (getView() == null) {
            return;
        }
        ((LoginActivity) getView()).onLoginFinished(from);
    }

    /**
     * No view or validation check here; LoginActivity matches the request state before calling.
     */
    public void wechatLogin(String code) {
        ((LoginModel) model).wechatLogin(code);
    }

}
