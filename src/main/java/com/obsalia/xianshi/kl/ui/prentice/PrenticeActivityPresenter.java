/*
 * Passes calls between PrenticeActivity and its model, PrenticePresenter. Actions from the list
 * are forwarded to the model. The model's results come back through showPrentices and refreshTab,
 * which hand them to the activity.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.PrenticeEntity;

import java.util.List;

/**
 * 徒弟关系, presenter层
 */

public class PrenticeActivityPresenter extends BasePresenter {

    PrenticeActivityPresenter(Context context) {
        super(context);
    }

    @Override
    protected IModel createModel() {
        // The methods below cast model to PrenticePresenter, so createPrenticePresenter must
        // return that type or a subclass.
        return createPrenticePresenter();
    }

    /**
     * 创建model实例
     */
    protected PrenticePresenter createPrenticePresenter() {
        return new PrenticePresenter(this);
    }

    public void loadPrentices() {
        ((PrenticePresenter) model).loadPrentices();
    }

    public void thankPrentice(int id) {
        ((PrenticePresenter) model).thankPrentice(id);
    }

    public void remindPrentice(int id) {
        ((PrenticePresenter) model).remindPrentice(id);
    }

    public void recallPrentice(int id) {
        ((PrenticePresenter) model).recallPrentice(id);
    }

    public List<PrenticeEntity> filterLapsed(List<PrenticeEntity> list) {
        return ((PrenticePresenter) model).filterLapsed(list);
    }

    public void showPrentices(List<PrenticeEntity> list) {
        // When getView returns null, the result is dropped rather than cast and delivered.
        // refreshTab below uses the same guard.
        if (getView() == null) {
            return;
        }
        ((PrenticeActivity) getView()).showPrentices(list);
    }

    public void refreshTab(int tabType) {
        if (getView() == null) {
            return;
        }
        ((PrenticeActivity) getView()).refreshTab(tabType);
    }
}
