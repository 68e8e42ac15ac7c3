/*
 * Connects ExchangePhoneNumberActivity's twelve view fields to the views with matching ids in a
 * source view, and clears them all on unbind. Each lookup passes a description of its field, so a
 * failure names that field.
 */
package com.obsalia.xianshi.kl.ui.me.bindNumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class ExchangePhoneNumberActivity_ViewBinding implements Unbinder {
  private ExchangePhoneNumberActivity target;

  /**
   * Each lookup throws when the id is absent from the source view or the view is not of the
   * expected class, so the layout must hold all twelve ids, including reset_code for mResendCode.
   * Binding order does not matter because each field is set on its own.
   */
  @UiThread
  public ExchangePhoneNumberActivity_ViewBinding(ExchangePhoneNumberActivity target,
      View source) {
    this.target = target;

    target.mChangeText = Utils.findRequiredViewAsType(source, R.id.exchange_text, "field 'mChangeText'", TextView.class);
    target.currentPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_current_number, "field 'currentPhoneNumber'", EditText.class);
    target.newPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_new_number, "field 'newPhoneNumber'", EditText.class);
    target.mCurrentNumberDelete = Utils.findRequiredViewAsType(source, R.id.current_number_delete, "field 'mCurrentNumberDelete'", ImageView.class);
    target.mNewNumberDelete = Utils.findRequiredViewAsType(source, R.id.new_number_delete, "field 'mNewNumberDelete'", ImageView.class);
    target.mNextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'mNextStep'", Button.class);
    target.mValidateCodeLinear = Utils.findRequiredViewAsType(source, R.id.validate_code_layout, "field 'mValidateCodeLinear'", LinearLayout.class);
    target.mInputNumberLayout = Utils.findRequiredViewAsType(source, R.id.input_number_layout, "field 'mInputNumberLayout'", LinearLayout.class);
    target.mEditNewValidCode = Utils.findRequiredViewAsType(source, R.id.edit_new_valid_code, "field 'mEditNewValidCode'", EditText.class);
    target.mResendCode = Utils.findRequiredViewAsType(source, R.id.reset_code, "field 'mResendCode'", TextView.class);
    target.mConfirmExchange = Utils.findRequiredViewAsType(source, R.id.confirm_exchange, "field 'mConfirmExchange'", Button.class);
    target.mDeleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'mDeleteImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws instead of running again.
    ExchangePhoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity holding references to its views after
    // unbinding.
    target.mChangeText = null;
    target.currentPhoneNumber = null;
    target.newPhoneNumber = null;
    target.mCurrentNumberDelete = null;
    target.mNewNumberDelete = null;
    target.mNextStep = null;
    target.mValidateCodeLinear = null;
    target.mInputNumberLayout = null;
    target.mEditNewValidCode = null;
    target.mResendCode = null;
    target.mConfirmExchange = null;
    target.mDeleteImage = null;
  }
}
