/*
 * Model side of the home screen pair: it fetches the server time and hands it to
 * MainViewController, which passes it on to MainActivity. Only a result whose ret is 0 is
 * forwarded.
 */
package com.obsalia.xianshi.kl.ui.home;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.DataCallback;

class MainPresenter extends BaseModel<MainViewController> {

    MainPresenter(MainViewController view) {
        super(view);
    }

    public void fetchTimestamp() {
        subscribe(api.getServerTime(), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult data) {
                // For example, ret 0 passes the timestamp on, while any other ret drops the result
                // and no reward check runs.
                if (data.getRet() == 0) {
                    getPresenter().onTimestampReceived(data.getTimestamp());
                }
            }
        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }


}
