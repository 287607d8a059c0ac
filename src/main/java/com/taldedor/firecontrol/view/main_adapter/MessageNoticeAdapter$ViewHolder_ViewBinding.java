/*
 * Connects the title, time, description and clickable layout views of a notice row to a
 * MessageNoticeAdapter.ViewHolder, finding each by id under the source view and casting it. unbind
 * clears those fields.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MessageNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageNoticeAdapter.ViewHolder target;

  @UiThread
  public MessageNoticeAdapter$ViewHolder_ViewBinding(MessageNoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another view type, and names the field in its
    // message.
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.tvMessageDes = Utils.findRequiredViewAsType(source, R.id.tv_message_des, "field 'tvMessageDes'", TextView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNoticeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind finds null and throws, so bindings are cleared
    // only once.
    this.target = null;

    target.tvMessageTitle = null;
    target.tvMessageTime = null;
    target.tvMessageDes = null;
    target.llLayout = null;
  }
}
