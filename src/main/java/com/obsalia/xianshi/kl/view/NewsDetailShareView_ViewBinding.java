/*
 * Binds the views of a NewsDetailShareView to its fields by resource ID and clears them again on
 * unbind. The constructor looks up each of the five views in source and assigns it to the target;
 * a missing view or one of the wrong type makes the lookup fail with an exception. unbind may run
 * only once: it nulls all five fields, and a second call throws IllegalStateException.
 */
package com.obsalia.xianshi.kl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewsDetailShareView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat unbind is detected.
   */
  private NewsDetailShareView target;

  @UiThread
  public NewsDetailShareView_ViewBinding(NewsDetailShareView target, View source) {
    this.target = target;

    target.mWechatMomentsLl = Utils.findRequiredViewAsType(source, R.id.wechat_moments_ll, "field 'mWechatMomentsLl'", AutoLinearLayout.class);
    target.mWechatLl = Utils.findRequiredViewAsType(source, R.id.wechat_ll, "field 'mWechatLl'", AutoLinearLayout.class);
    target.mCommentsLl = Utils.findRequiredViewAsType(source, R.id.comments_ll, "field 'mCommentsLl'", AutoLinearLayout.class);
    target.mErrorRecoveryTips = Utils.findRequiredViewAsType(source, R.id.error_recovery_tips, "field 'mErrorRecoveryTips'", TextView.class);
    target.mShareRewardTips = Utils.findRequiredViewAsType(source, R.id.share_reward_tips, "field 'mShareRewardTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWechatMomentsLl = null;
    target.mWechatLl = null;
    target.mCommentsLl = null;
    target.mErrorRecoveryTips = null;
    target.mShareRewardTips = null;
  }
}
