/*
 * Thin entry point for reporting: reportUser forwards its arguments to the TagPresenter that
 * createModel obtains through createPresenter.
 */
package com.obsalia.xianshi.kl.ui.tag;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;

public class TagView extends BasePresenter {

    @Override
    protected AuthView createModel() {
        return createPresenter();
    }

    public TagView(Context context) {
        super(context);
    }

    protected TagPresenter createPresenter() {
        return new TagPresenter(this);
    }

    public void reportUser(int type,String tag) {

        ((TagPresenter) super.model).reportUser(type,tag);
    }
}
