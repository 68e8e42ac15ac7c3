package com.obsalia.xianshi.kl.ui.me;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;

public class ProfileViewPagerPresenter extends BasePresenter {

    /**
     * Delegates to newModel, which only builds the empty ProfileViewPagerModel. Nothing is
     * loaded here.
     */
    @Override
    public AuthView createModel() {
        return newModel();
    }

    ProfileViewPagerPresenter(Context context) {
        super(context);
    }

    public ProfileViewPagerModel newModel() {
        return new ProfileViewPagerModel(this);
    }
}
