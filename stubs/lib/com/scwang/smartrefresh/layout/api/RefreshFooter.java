// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): the footer shown while pulling.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    /**
     * Only the new state is passed here; the library also passes the old one.
     */
    void onStateChanged(RefreshLayout layout, RefreshState state);

    /** The refresh or load ended, successfully or not. */
    void onFinish(RefreshLayout layout, boolean success);
}
