/*
 * Creates a WithdrawalRecordPresenter as its model, forwards loadRecords to it, and passes the
 * resulting records or network error on to WithdrawalRecordActivity. Callers invoke loadRecords,
 * and the model later calls showRecords or showError on this object.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.WithdrawalRecordEntity;

import java.util.ArrayList;

/**
 * Bridges the records model to WithdrawalRecordActivity and drops results once the view is
 * gone.
 */
public class WithdrawalRecordView extends BasePresenter {

    public WithdrawalRecordView(Context context) {
        super(context);
    }

    @Override
    public AuthView createModel() {
        return newModel();
    }

    public WithdrawalRecordPresenter newModel() {
        return new WithdrawalRecordPresenter(this);
    }

    /**
     * Casts the base class's model field, so it relies on createModel having produced a
     * WithdrawalRecordPresenter.
     */
    public void loadRecords(){
        ((WithdrawalRecordPresenter) model).loadRecords();
    }

    public void showRecords(ArrayList<WithdrawalRecordEntity> records) {
        if (getView() == null) {
            return;
        }
        ((WithdrawalRecordActivity)getView()).showRecords(records);
    }

    public void showError(){
        if (getView() == null) {
            return;
        }
        ((WithdrawalRecordActivity)getView()).showNetworkError();
    }
}
