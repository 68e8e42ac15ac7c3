/*
 * Makes the login network calls for LoginPresenter and reports results back to it: sending an SMS
 * code, logging in by phone and code, and logging in with a WeChat code. Both logins attach the
 * device token stored in preferences.
 */
package com.obsalia.xianshi.kl.ui.login;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

public class LoginModel extends BaseModel<LoginPresenter> {

    public LoginModel(LoginPresenter presenter) {
        super(presenter);
    }

    public void sendVerifyCode(String phone) {
        subscribe(api.getVerifyCode(phone), new DataCallback() {
            @Override
            public void onData(Object data) {
                // Reached only when data arrives, so the countdown starts only after the server
                // has answered.
                getPresenter().onVerifyCodeSent();
            }
        }, true, null);
    }

    public void login(String phone, String code) {
        // Empty string if no token has been stored; the call still goes out.
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        subscribe(api.loginByPhone(phone, code, deviceToken), new DataCallback<BaseResult<UserEntity>>() {
            @Override
            public void onData(BaseResult<UserEntity> data) {
                // ret 0 counts as success and is passed on with from = 1; any other value only
                // shows the server's message and leaves the screen open.
                if (data.getRet() == 0) {
                    getPresenter().onLoginSuccess(data, 1);
                } else {
                    ToastUtil.getInstance().show(data.getMsg());
                }
            }
        }, true, null);
    }

    public void wechatLogin(String code) {
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        subscribe(api.loginByWeChat(code, deviceToken), new DataCallback<BaseResult<UserEntity>>() {
            @Override
            public void onData(BaseResult<UserEntity> data) {
                // Passed on with from = 2, which onLoginFinished tracks as a WeChat login.
                getPresenter().onLoginSuccess(data, 2);
            }
        }, true, null);
    }


}
