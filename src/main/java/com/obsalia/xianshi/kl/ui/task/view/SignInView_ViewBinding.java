/*
 * Copies the five views of the inflated sign-in layout into SignInView's fields, matching each by
 * id and type. Unbinding nulls those fields again.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class SignInView_ViewBinding implements Unbinder {
  private SignInView target;

  @UiThread
  public SignInView_ViewBinding(SignInView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has another view type; the quoted
    // field name appears in that error.
    target.mMessageRollTv = Utils.findRequiredViewAsType(source, R.id.message_roll_tv, "field 'mMessageRollTv'", TextView.class);
    target.mMessageRollLayout = Utils.findRequiredViewAsType(source, R.id.message_roll_layout, "field 'mMessageRollLayout'", RelativeLayout.class);
    target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    target.mTvGetGold = Utils.findRequiredViewAsType(source, R.id.tv_get_gold, "field 'mTvGetGold'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInView target = this.target;
    // A second unbind fails here, because the target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageRollTv = null;
    target.mMessageRollLayout = null;
    target.mBtnSignIn = null;
    target.mTvGetGold = null;
    target.mRecyclerView = null;
  }
}
