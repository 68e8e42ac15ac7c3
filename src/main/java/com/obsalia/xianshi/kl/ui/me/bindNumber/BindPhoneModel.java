/*
 * Talks to the server for the bind-phone screen and reports each outcome to the
 * BindPhoneNumberPresenter given to the constructor, reached later through getPresenter().
 * sendVerifyCode uses the inherited subscribe helper with a DataCallback. bindPhoneNumber uses
 * ApiRequests.loginByPhone with a BaseSubscriber and branches on the result code.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

public class BindPhoneModel extends BaseModel<BindPhoneNumberPresenter> {

    public BindPhoneModel(BindPhoneNumberPresenter p) {
        super(p);
    }

    public void sendVerifyCode(String phone) {
        subscribe(api.getVerifyCode(phone),
                new DataCallback() {
                    @Override
                    public void onData(Object data) {
                        // A response only tells the presenter that the code was sent, which
                        // starts the countdown.
                        getPresenter().onVerifyCodeSent();
                    }
                }, true, null);
    }

    public void bindPhoneNumber(String phone, String verifyCode) {
        // The device token is read from preferences on every call and sent along with the phone
        // number and code.
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        ApiRequests.loginByPhone(phone, verifyCode, deviceToken, new BaseSubscriber() {
            @Override
            public void handleResult(BaseResult result) {
                int ret = result.getRet();
                // Code 0 hands the whole result to the presenter, 242 shows the server's own
                // message and 103 shows a local string; other codes take none of these branches.
                if (ret == 0) {
                    getPresenter().onUserBound(result);
                }
                else if (242 == ret){
                    getPresenter().showMessage(result.getMsg());
                }else if (103 == ret){
                    ToastUtil.getInstance().showById(R.string.error_103);
                }
            }

            @Override public void onSuccess(BaseResult baseResult) {
            }

            // Every emitted item is cast to BaseResult and routed to handleResult, so onSuccess is
            // left empty.
            @Override public void onNext(Object o) {
                handleResult((BaseResult) o);
            }
        });
    }
}
