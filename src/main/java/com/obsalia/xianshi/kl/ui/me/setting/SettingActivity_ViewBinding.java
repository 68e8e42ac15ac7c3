/*
 * Connects SettingActivity's view fields to the views found by id under a source view, and clears
 * those fields again on unbind.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mProfileV = Utils.findRequiredView(source, R.id.rl_profile, "field 'mProfileV'");
    target.mFontSizeV = Utils.findRequiredView(source, R.id.rl_font_size, "field 'mFontSizeV'");
    target.mFontSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'mFontSizeTv'", TextView.class);
    target.mNoticeV = Utils.findRequiredView(source, R.id.rl_notice, "field 'mNoticeV'");
    target.mNoticeStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_notice_status, "field 'mNoticeStatusTv'", TextView.class);
    target.mClearCacheV = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mClearCacheV'");
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSizeTv'", TextView.class);
    target.mAboutV = Utils.findRequiredView(source, R.id.rl_about, "field 'mAboutV'");
    target.mCheckUpdateV = Utils.findRequiredView(source, R.id.rl_check_update, "field 'mCheckUpdateV'");
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTv'", TextView.class);
    target.mFeedbackV = Utils.findRequiredView(source, R.id.rl_feedback, "field 'mFeedbackV'");
    target.mLoginOrQuiteBtn = Utils.findRequiredViewAsType(source, R.id.btn_login_or_quite, "field 'mLoginOrQuiteBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Unbinding works once only, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    // After this, SettingActivity no longer refers to its views, and any of its code that touches
    // these fields sees null.
    target.mProfileV = null;
    target.mFontSizeV = null;
    target.mFontSizeTv = null;
    target.mNoticeV = null;
    target.mNoticeStatusTv = null;
    target.mClearCacheV = null;
    target.mCacheSizeTv = null;
    target.mAboutV = null;
    target.mCheckUpdateV = null;
    target.mVersionTv = null;
    target.mFeedbackV = null;
    target.mLoginOrQuiteBtn = null;
  }
}
