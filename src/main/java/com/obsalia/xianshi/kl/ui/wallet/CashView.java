/*
 * Connects the wallet screen to its model: createModel supplies a CashPresenter built with this
 * object, withdraw and bindWechat forward to that model, and each callback method forwards to the
 * attached activity. Every callback first checks getView and drops the result when no view is
 * attached, so a response that arrives after the screen is gone does nothing.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;

public class CashView extends BasePresenter {

    CashView(Context context) {
        super(context);
    }

    @Override
    protected AuthView createModel() {
        // The base class stores this as model, which withdraw and bindWechat cast back to
        // CashPresenter.
        return newModel();
    }

    protected CashPresenter newModel() {
        return new CashPresenter(this);
    }
    /**
     * Casts the base class's model field, so it relies on createModel having produced a
     * CashPresenter.
     */
    public void withdraw(int money){
        ((CashPresenter) model).withdraw(money);
    }

    public void bindWechat(String code) {
        ((CashPresenter) model).bindWechat(code);
    }

    public void showBalance(int balance){
        if (getView() == null) {
            return;
        }
        ((CashActivity)getView()).onWithdrawSuccess(balance);
    }
    public void showError(){
        if (getView() == null) {
            return;
        }
        ((CashActivity)getView()).onWithdrawFailed();
    }

    public void onWechatBound() {
        if (getView() == null) {
            return;
        }
        ((CashActivity)getView()).showWechatBindingAgain();
    }

    public void showMessage(String errorMsg) {
        if (getView() == null) {
            return;
        }
        ((CashActivity)getView()).showToast(errorMsg);
    }
}
