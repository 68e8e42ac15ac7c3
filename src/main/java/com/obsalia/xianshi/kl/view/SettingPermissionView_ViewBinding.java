/*
 * Binds the views of a SettingPermissionView to its fields by resource ID and clears them on
 * unbind. Each of the three lookups fails with an exception if its view is missing or of the wrong
 * type. unbind may run once; it nulls all three fields, and a second call throws
 * IllegalStateException.
 */
package com.obsalia.xianshi.kl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class SettingPermissionView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat unbind is detected.
   */
  private SettingPermissionView target;

  @UiThread
  public SettingPermissionView_ViewBinding(SettingPermissionView target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'mBtnSetting'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPermissionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mBtnCancel = null;
    target.mBtnSetting = null;
  }
}
