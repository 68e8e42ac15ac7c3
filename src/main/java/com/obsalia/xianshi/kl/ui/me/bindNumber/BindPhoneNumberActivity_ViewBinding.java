/*
 * Connects BindPhoneNumberActivity's five view fields to the views with matching ids in a source
 * view, and clears them again on unbind.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class BindPhoneNumberActivity_ViewBinding implements Unbinder {
  private BindPhoneNumberActivity target;

  /**
   * Each lookup fails with an exception naming the field when the id is missing or the view has
   * another type, so a layout change that breaks a binding surfaces here.
   */
  @UiThread
  public BindPhoneNumberActivity_ViewBinding(BindPhoneNumberActivity target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.bind_et_phone, "field 'mPhone'", EditText.class);
    target.mEditValidCode = Utils.findRequiredViewAsType(source, R.id.bind_edit_valid_code, "field 'mEditValidCode'", EditText.class);
    target.mDeleteImage = Utils.findRequiredViewAsType(source, R.id.bind_delete_image, "field 'mDeleteImage'", ImageView.class);
    target.mGetValidCode = Utils.findRequiredViewAsType(source, R.id.bind_get_valid_code, "field 'mGetValidCode'", TextView.class);
    target.mBindButton = Utils.findRequiredViewAsType(source, R.id.bind_button, "field 'mBindButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Dropping target before nulling the fields makes a second unbind throw; nulling them stops
    // the activity holding its views.
    BindPhoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mEditValidCode = null;
    target.mDeleteImage = null;
    target.mGetValidCode = null;
    target.mBindButton = null;
  }
}
