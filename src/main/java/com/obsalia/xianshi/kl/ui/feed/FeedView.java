/*
 * Sits between AbstractsFragment and FeedPresenter: the load methods forward to the FeedPresenter
 * built by createPresenter, and the other methods pass results back to the fragment. Each callback
 * returns quietly when getView() is null, so a response that arrives after the view is gone is
 * dropped.
 */
package com.obsalia.xianshi.kl.ui.feed;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.CategoryEntity;

import java.util.List;

public class FeedView extends BasePresenter {

    /**
     * The base class keeps this as model, which the load methods cast back to FeedPresenter.
     */
    @Override
    protected AuthView createModel() {
        return createPresenter();
    }

    FeedView(Context context) {
        super(context);
    }

    public void loadCategories() {
        ((FeedPresenter) model).loadCategories();
    }

    public void showCategories(List<CategoryEntity> categories) {
        if (getView() == null) {
            return;
        }
        ((AbstractsFragment) getView()).showCategories(categories);
    }

    /**
     * The throwable is not passed on; the fragment only shows its error view.
     */
    public void onCategoriesError(Throwable e) {
        if (getView() == null) {
            return;
        }
        ((AbstractsFragment) getView()).showErrorView();
    }

    public void onBoxRefresh() {
        if (getView() == null) {
            return;
        }
        ((AbstractsFragment) getView()).hideErrorView();
    }

    protected FeedPresenter createPresenter() {
        return new FeedPresenter(this);
    }

    public void loadOpenBoxTime() {
        ((FeedPresenter) model).loadOpenBoxTime();
    }

    public void showCoins(int coin) {
        if (getView() == null) {
            return;
        }
        ((AbstractsFragment) getView()).showCoinsDialog(coin);
    }

    /**
     * Lets the fragment accept another box tap after a failed request.
     */
    public void onOpenBoxFailed() {
        if (getView() == null) {
            return;
        }
        ((AbstractsFragment) getView()).enableOpenBox();
    }

    public void loadShareStyle() {
        ((FeedPresenter) model).loadShareStyle();
    }

    public void loadBoxCoolingTime() {
        ((FeedPresenter) model).loadBoxCoolingTime();
    }
}
