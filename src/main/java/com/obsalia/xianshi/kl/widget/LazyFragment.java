/*
 * A base fragment that defers its data load until its view exists and it has been marked visible
 * to the user, in whichever order those two events arrive. Subclasses supply the layout id, set up
 * views in initViews and fetch data in loadData. Both setUserVisibleHint and onCreateView end in
 * tryLoadData, the only caller of loadData.
 */
package com.obsalia.xianshi.kl.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import com.zhy.autolayout.utils.AutoUtils;

public abstract class LazyFragment extends Fragment {

    private boolean isViewCreated = false;//当前 View 是否创建
    private boolean isVisibleToUser = false;//当前 View 是否可见

    protected View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        if (rootView != null) {
            AutoUtils.auto(rootView);
        }
        // Runs after ButterKnife binding, so subclasses can use bound fields here.
        initViews(rootView);
        isViewCreated = true;
        tryLoadData();
        return rootView;
    }

    private void tryLoadData() {
        if (isViewCreated && isVisibleToUser) {      //只有 View 已创建且可见时才加载数据，加载后重置两个标记
            loadData();
            // Both flags are cleared after the load, so another load needs a new view and a new
            // true hint. For example, a page hinted visible before its view exists loads once from
            // onCreateView, and a later true hint on that same view does nothing.
            isViewCreated = false;
            isVisibleToUser = false;
        }
    }

    protected abstract void loadData();

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

}
