/*
 * Makes the profile screen's network requests through subscribe and hands each result back to the
 * ProfilePresenter: new-message ids, the current user's info and the profile ads. For login, the
 * reply is stored on a separate thread. The server timestamp and the user are saved first, and
 * then a LoginEvent is posted on the default EventBus for its subscribers.
 */
package com.obsalia.xianshi.kl.ui.me;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.event.LoginEvent;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PersonalModel extends BaseModel<ProfilePresenter> {

    PersonalModel(ProfilePresenter presenter) {
        super(presenter);
    }

    /**
     * Requests the new-message id list and passes its data unchanged to the presenter's
     * showFavorites.
     */
    public void loadFavorites() {
        subscribe(api.getNewMessageIds(),
                new DataCallback<BaseResult<ArrayList<Integer>>>() {
                    @Override
                    public void onData(BaseResult<ArrayList<Integer>> result) {
                        getPresenter().showFavorites(result.getData());
                    }
                }, false, null);
    }

    public void login(final String inviterId) {

        // Reads the device token saved in preferences so that it is sent along with the inviter
        // id.
        String token = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        subscribe(api.getUserInfo(inviterId, token),
                new DataCallback<BaseResult<UserEntity>>() {
                    @Override
                    public void onData(final BaseResult<UserEntity> result) {
                        // The writes run on a new thread, and the event is posted from it only
                        // after both the timestamp and the user are saved. Subscribers therefore
                        // see the stored user.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();

                                PrefsUtils.putLong(App.getAppContext(), "current_server_time", result.getTimestamp());
                                UserSession.saveUser(result.getData().getUser());

                                EventBus.getDefault().post(LoginEvent.create());
                            }
                        }.start();
                    }
                }, false, null);
    }

    public void loadAds() {

        subscribe(api.getActivities(),
                new DataCallback<BaseResult<List<ProfileADEntity>>>() {
                    @Override
                    public void onData(BaseResult<List<ProfileADEntity>> result) {

                        // The ads reach the presenter only when ret is 0. Any other value leaves
                        // the view unchanged.
                        if (result.getRet() == 0) {
                            getPresenter().showAds(result.getData());
                        }
                    }
                }, false, null);

    }
}
