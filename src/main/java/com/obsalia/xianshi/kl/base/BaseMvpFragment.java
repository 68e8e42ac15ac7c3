package com.obsalia.xianshi.kl.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.ListCallback;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Fragment 基类
 * The layout sits in a FrameLayout so the error view can be laid over it when getContainer()
 * gives no other place.
 */
public abstract class BaseMvpFragment extends Fragment implements View.OnClickListener, ListCallback {

    protected BasePresenter presenter;
    private FrameLayout contentFrame;
    private ConnectErrorView errorView;
    private ConnectErrorView.OnRetryListener retryListener;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        AutoUtils.auto(rootView);
        contentFrame = new FrameLayout(getContext());
        contentFrame.addView(rootView);
        // The presenter is attached before initViews, where the subclasses start loading.
        this.presenter = createPresenter();
        attachPresenter();
        initViews();
        initData();
        return contentFrame;
    }

    /**
     * createPresenter may return null; then attach and detach are both skipped.
     */
    private void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void onViewClick(View v);

    /**
     * Where the error view goes; null puts it over the whole fragment.
     */
    protected ViewGroup getContainer() {
        return null;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void setRetryListener(ConnectErrorView.OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showErrorView() {
        if (errorView == null) {
            ViewGroup parent = getContainer() != null ? getContainer() : contentFrame;
            if (parent == null) {
                return;
            }
            errorView = new ConnectErrorView(getContext());
            errorView.setShowLoading(true);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
            parent.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.showError();
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void navigateTo(Class<? extends BaseMvpActivity> target) {
        navigateTo(target, null);
    }

    public void navigateTo(Class<? extends BaseMvpActivity> target, Bundle bundle) {
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * These fragments have no marquee, so list results are dropped.
     */
    @Override
    public void onListLoaded(List<String> list) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached with the views, so late results don't reach unbound fields.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        errorView = null;
    }
}
