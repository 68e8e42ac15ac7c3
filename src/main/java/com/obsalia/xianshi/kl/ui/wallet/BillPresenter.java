/*
 * Fetches the bill list for one source number through the inherited api and subscribe helpers,
 * then pushes the unwrapped list to the owning BillView.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.BillEntity;
import com.obsalia.xianshi.kl.net.DataCallback;

import java.util.List;

public class BillPresenter extends BaseModel<BillView> {

    BillPresenter(BillView billView) {
        super(billView);
    }

    public void loadBills(int source) {
        subscribe(api.getBills(source), new DataCallback<BaseResult<List<BillEntity>>>() {
            @Override
            public void onData(BaseResult<List<BillEntity>> data) {
                // Only the payload from getData reaches showBills; the result wrapper goes no
                // further.
                getPresenter().showBills(data.getData());
            }
        }, true, null);
    }
}
