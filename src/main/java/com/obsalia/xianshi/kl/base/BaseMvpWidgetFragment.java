package com.obsalia.xianshi.kl.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.ListCallback;
import com.obsalia.xianshi.kl.util.MarqueePresenter;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Fragment 基类 for ViewPager pages: like widget.LazyFragment, loadData runs once the view exists
 * and the fragment is visible, in whichever order those two events arrive.
 */
public abstract class BaseMvpWidgetFragment extends Fragment implements View.OnClickListener, ListCallback {

    protected BasePresenter presenter;
    private boolean isViewCreated = false;
    private boolean isVisibleToUser = false;
    private ConnectErrorView.OnRetryListener retryListener;
    private MarqueePresenter marqueePresenter;
    private Unbinder unbinder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        AutoUtils.auto(rootView);
        // The presenter is attached before the init hooks, which already use it.
        this.presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews(rootView);
        initViews();
        initListeners();
        isViewCreated = true;
        // Covers the case where visibility was reported before the view existed.
        tryLazyLoad();
        return rootView;
    }

    private void tryLazyLoad() {
        if (isViewCreated && isVisibleToUser) {
            loadData();
            // Both flags are cleared, so loading again needs a new view and a new visible hint
            // together.
            isViewCreated = false;
            isVisibleToUser = false;
        }
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    /**
     * Runs after initViews(View).
     */
    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected abstract void loadData();

    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void setRetryListener(ConnectErrorView.OnRetryListener retryListener) {
        this.retryListener = retryListener;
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
     * The marquee runs from onResume to onStop and shows the lists that onListLoaded receives.
     */
    public void setMarqueePresenter(MarqueePresenter marqueePresenter) {
        this.marqueePresenter = marqueePresenter;
    }

    /**
     * List results go to the marquee when one is set and are dropped otherwise.
     */
    @Override
    public void onListLoaded(List<String> list) {
        if (marqueePresenter != null) {
            marqueePresenter.addItems(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (marqueePresenter != null) {
            marqueePresenter.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (marqueePresenter != null) {
            marqueePresenter.stop();
        }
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
        isViewCreated = false;
    }
}
