/*
 * Binds the title, time and content text views of MessageViewHolder by ID, failing if one is
 * missing or is not a TextView. unbind nulls those fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  @UiThread
  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewHolder target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTitle = null;
    target.messageTime = null;
    target.messageContent = null;
  }
}
