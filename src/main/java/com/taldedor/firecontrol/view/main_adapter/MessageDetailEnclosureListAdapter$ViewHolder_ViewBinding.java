/*
 * Connects the three views of an attachment row to a MessageDetailEnclosureListAdapter.ViewHolder
 * by finding each id under the source view and casting it to the field's type. unbind later clears
 * those same fields and drops the holder reference.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MessageDetailEnclosureListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageDetailEnclosureListAdapter.ViewHolder target;

  @UiThread
  public MessageDetailEnclosureListAdapter$ViewHolder_ViewBinding(MessageDetailEnclosureListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type, and puts the quoted
    // field name in the message.
    target.ivTypeImg = Utils.findRequiredViewAsType(source, R.id.iv_type_img, "field 'ivTypeImg'", ImageView.class);
    target.tvEnclosureName = Utils.findRequiredViewAsType(source, R.id.tv_enclosure_name, "field 'tvEnclosureName'", TextView.class);
    target.ensure_linear = Utils.findRequiredViewAsType(source, R.id.ensure_linear, "field 'ensure_linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailEnclosureListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes a second unbind call throw instead of
    // running again.
    this.target = null;

    target.ivTypeImg = null;
    target.tvEnclosureName = null;
    target.ensure_linear = null;
  }
}
