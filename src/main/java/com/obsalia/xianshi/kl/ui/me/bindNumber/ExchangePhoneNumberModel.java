package com.obsalia.xianshi.kl.ui.me.bindNumber;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

/**
 * Model for the exchange flow. Each reply is forwarded to ExchangePhoneNumberPresenter.
 */
public class ExchangePhoneNumberModel extends BaseModel<ExchangePhoneNumberPresenter> {

    public ExchangePhoneNumberModel(ExchangePhoneNumberPresenter presenter) {
        super(presenter);
    }

    public void checkPhoneBound(final String phone) {
        subscribe(api.checkPhoneBound(phone), new DataCallback<BaseResult<Integer>>() {
            @Override
            public void onData(BaseResult<Integer> result) {
                // Only ret 0 reaches onData; ResultSubscriber shows a nonzero ret's error toast.
                if (result.getRet() == 0) {
                    // A data value of 0 means the new number is not bound yet and the flow moves
                    // on to the code. A value of 1 means it is already bound. Any other value
                    // does nothing.
                    if (result.getData() == 0) {
                        getPresenter().onNumberNotBound(phone);
                    } else if (result.getData() == 1) {
                        getPresenter().onNumberAlreadyBound();
                    }
                }
            }
        }, true, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void sendVerifyCode(final String phone) {
        // onData gets only ret 0, so a rejected code request shows its error toast and does not
        // advance.
        subscribe(api.getVerifyCode(phone), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult result) {
                getPresenter().onVerifyCodeSent();
            }
        }, false, null);
    }

    public void bindNewPhone(final String phone, String code) {
        // If no device token is stored, an empty string is sent to bindPhone.
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");

        subscribe(api.loginByPhone(phone, code, deviceToken), new DataCallback<BaseResult<UserEntity>>() {
            @Override
            public void onData(BaseResult<UserEntity> result) {
                // On failure, the server's message is shown directly instead of being passed
                // through the presenter.
                if (result.getRet() == 0) {
                    // 绑定成功，记录登录用户
                    getPresenter().onUserUpdated(result);
                } else {
                    ToastUtil.getInstance().show(result.getMsg());
                }
            }
        }, true, null);
    }
}
