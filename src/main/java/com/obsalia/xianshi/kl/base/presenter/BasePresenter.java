package com.obsalia.xianshi.kl.base.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类
 * The model is built in the constructor, so a presenter works with no view attached; getView()
 * is then null.
 */
public abstract class BasePresenter {

    protected Context context;
    protected IModel model;
    private WeakReference<ListCallback> viewRef;

    public BasePresenter(Context context) {
        this.context = context;
        this.model = createModel();
    }

    /**
     * 创建相应的Model
     */
    protected abstract IModel createModel();

    public void attachView(ListCallback view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public ListCallback getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
