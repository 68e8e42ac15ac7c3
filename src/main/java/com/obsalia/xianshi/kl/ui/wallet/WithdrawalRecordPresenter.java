/*
 * Requests the withdrawal history and passes the list, or a failure, to WithdrawalRecordView
 * through getPresenter. The request goes through the base class's subscribe with a data callback
 * and a result callback.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.WithdrawalRecordEntity;
import com.obsalia.xianshi.kl.net.DataCallback;

import java.util.ArrayList;

public class WithdrawalRecordPresenter extends BaseModel<WithdrawalRecordView> {


    public WithdrawalRecordPresenter(WithdrawalRecordView presenter) {
        super(presenter);
    }

    /**
     * Fetches the full record list in one request; onSuccess does nothing.
     */
    public void loadRecords(){
        subscribe(api.getWithdrawalRecords(), new DataCallback<BaseResult<ArrayList<WithdrawalRecordEntity>>>() {
            @Override
            public void onData(BaseResult<ArrayList<WithdrawalRecordEntity>> data) {
                // Unlike CashPresenter.withdraw, no ret check is made here, so whatever getData
                // returns is handed straight to showRecords.
                getPresenter().showRecords(data.getData());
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
}
