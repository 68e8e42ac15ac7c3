/*
 * Connects PersonalFragment to PersonalModel. The request methods forward to the model, and the
 * show methods pass results on to the fragment. createModel builds a PersonalModel, and the casts
 * of model depend on that.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter extends BasePresenter {

    @Override
    public AuthView createModel() {
        return newModel();
    }

    ProfilePresenter(Context context) {
        super(context);
    }

    public PersonalModel newModel() {
        return new PersonalModel(this);
    }

    public void requestFavorites() {
        ((PersonalModel) model).loadFavorites();
    }

    public void showFavorites(ArrayList<Integer> favorites) {
        // A result can arrive after the view is gone, so a null view simply drops it.
        if (getView() == null) return;
        ((PersonalFragment) getView()).setNewMessages(favorites);
    }

    public void login(String inviterId) {
        ((PersonalModel) model).login(inviterId);
    }

    public void loadAds() {
        ((PersonalModel) model).loadAds();
    }

    public void showAds(List<ProfileADEntity> ads) {
        if (getView() == null) return;
        ((PersonalFragment) getView()).showProfileAds(ads);
    }

}
