/*
 * Presenter linking MainActivity to MainPresenter. requestTimestamp starts the fetch, and
 * onTimestampReceived forwards the server time to MainActivity.showStartUpReward.
 */
package com.obsalia.xianshi.kl.ui.home;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;

public class MainViewController extends BasePresenter {

    MainViewController(Context context) {
        super(context);
    }

    public MainPresenter newModel() {
        return new MainPresenter(this);
    }

    @Override
    public AuthView createModel() {
        return newModel();
    }

    /**
     * Casts model to MainPresenter, which holds because createModel returns newModel().
     */
    public void requestTimestamp() {
        ((MainPresenter) model).fetchTimestamp();
    }

    public void onTimestampReceived(long serverTimestamp) {
        // A response that arrives after the view is gone does nothing.
        if (getView() == null) return;
        ((MainActivity) getView()).showStartUpReward(serverTimestamp);
    }
}
