package com.obsalia.xianshi.kl.ui.home;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;

/**
 * Links MainActivity with MainModel; the model it creates is always a MainModel.
 */
public class MainPresenter extends BasePresenter {

    MainPresenter(Context context) {
        super(context);
    }

    public MainModel newModel() {
        return new MainModel(this);
    }

    @Override
    public AuthView createModel() {
        return newModel();
    }

    /**
     * The cast holds because createModel always returns a MainModel.
     */
    public void requestTimestamp() {
        ((MainModel) model).fetchTimestamp();
    }

    public void onTimestampReceived(long serverTimestamp) {
        // The activity may already be gone when the response arrives, so nothing is shown then.
        if (getView() == null) return;
        ((MainActivity) getView()).showStartUpReward(serverTimestamp);
    }
}
