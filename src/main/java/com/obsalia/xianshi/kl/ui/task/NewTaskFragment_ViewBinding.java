/*
 * Binds the four view fields of NewTaskFragment from an inflated view and clears them again. The
 * constructor looks each id up in source, and Utils.findRequiredViewAsType throws if a view is
 * missing or of the wrong type. unbind nulls those fields and the target.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewTaskFragment_ViewBinding implements Unbinder {
  private NewTaskFragment target;

  @UiThread
  public NewTaskFragment_ViewBinding(NewTaskFragment target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshView'", SmartRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ConnectErrorView.class);
    target.mTopBgView = Utils.findRequiredViewAsType(source, R.id.bg_top_view, "field 'mTopBgView'", ImageView.class);
    target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mWebViewContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTaskFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mErrorView = null;
    target.mTopBgView = null;
    target.mWebViewContainer = null;
  }
}
