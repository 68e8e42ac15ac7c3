/*
 * Binds the five row views of MyMessageViewHolder by ID, and each lookup fails if its view is
 * absent or not of the expected type. unbind nulls those fields and drops the target, so calling
 * it a second time throws IllegalStateException.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class MyMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageViewHolder target;

  @UiThread
  public MyMessageViewHolder_ViewBinding(MyMessageViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the error message if this lookup fails.
    target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'mUserImageView'", ImageView.class);
    target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.my_message_title, "field 'mMessageTitle'", TextView.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.my_message_time, "field 'mMessageTime'", TextView.class);
    target.mMessageComment = Utils.findRequiredViewAsType(source, R.id.message_comment, "field 'mMessageComment'", TextView.class);
    target.mMyComment = Utils.findRequiredViewAsType(source, R.id.my_comment, "field 'mMyComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat unbind fail the null check above.
    this.target = null;

    target.mUserImageView = null;
    target.mMessageTitle = null;
    target.mMessageTime = null;
    target.mMessageComment = null;
    target.mMyComment = null;
  }
}
