/*
 * Model for the ad carousel presenter. It adds no requests and only hands the presenter to
 * BaseModel.
 */
package com.obsalia.xianshi.kl.ui.me;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;

public class ProfileViewPagerModel extends BaseModel<ProfileViewPagerPresenter> {

    ProfileViewPagerModel(ProfileViewPagerPresenter presenter) {
        super(presenter);
    }

}
