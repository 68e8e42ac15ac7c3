/*
 * Sits between BillFragment and BillPresenter: requestBills forwards a source number to the
 * BillPresenter built in createModel, and showBills passes the returned list on to the attached
 * view, cast as a BillFragment.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.BillEntity;

import java.util.List;

public class BillView extends BasePresenter {

    BillView(Context context) {
        super(context);
    }

    @Override
    protected IModel createModel() {
        return newModel();
    }

    protected BillPresenter newModel() {
        return new BillPresenter(this);
    }

    public void requestBills(int source) {
        ((BillPresenter) model).loadBills(source);
    }

    public void showBills(List<BillEntity> data) {
        // If no view is attached, the result is dropped rather than passed on.
        if (getView() == null)
            return;
        ((BillFragment) getView()).showBills(data);
    }
}
