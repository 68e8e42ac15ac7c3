/*
 * Sends wallet withdrawals and WeChat binding requests and reports each outcome through the
 * CashView returned by getPresenter. withdraw hands the api call and two callbacks to subscribe.
 * In onData a zero ret goes to showBalance and any other ret goes to showError, and transport
 * errors also reach showError, so the activity gets one failure path for both. bindWechat reads
 * the stored WeChat open id and passes login only whether one exists.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.util.PrefsUtils;

public class CashPresenter extends BaseModel<CashView> {

    CashPresenter(CashView presenter) {
        super(presenter);
    }

    public void withdraw(int money){
        subscribe(api.withdraw(money), new DataCallback<BaseResult<Integer>>() {
            @Override
            public void onData(BaseResult<Integer> data) {
                // Only ret 0 counts as success; for example, a result with ret 1 and a balance
                // payload still goes to showError, and the payload is dropped.
                if (data.getRet() == 0){
                    getPresenter().showBalance(data.getData());
                }else {
                    getPresenter().showError();
                }
            }
        }, true, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                getPresenter().showError();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Logs in with this WeChat authorization code through the base model, which binds the WeChat
     * account, and reports the outcome back to the view layer.
     */
    public void bindWechat(String code) {
        String wxOpenId = PrefsUtils.getString(App.getAppContext(),"wx_open_id", "");
        // Any non-empty stored value makes hasOpenId true, whatever its content; a missing key
        // falls back to "" and gives false.
        boolean hasOpenId = !"".equals(wxOpenId);
        super.login(code, hasOpenId, new AuthView.AuthCallback() {
            @Override
            public void onSuccess() {
                // A successful bind shows the bound WeChat account again.
                getPresenter().onWechatBound();
            }

            @Override
            public void onFailure(String errorMsg) {
                getPresenter().showMessage(errorMsg);
            }
        });
    }
}
