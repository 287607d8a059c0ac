/*
 * Binds the icon and name views of one enclosure row holder from its inflated row, and clears them
 * on unbind. The holder's constructor drives the binding, and the stored target is nulled so that
 * unbind can run only once.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class AddMessageEnclosureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddMessageEnclosureAdapter.ViewHolder target;

  @UiThread
  public AddMessageEnclosureAdapter$ViewHolder_ViewBinding(AddMessageEnclosureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a different view type there.
    target.ivTypeImg = Utils.findRequiredViewAsType(source, R.id.iv_type_img, "field 'ivTypeImg'", ImageView.class);
    target.tvEnclosureName = Utils.findRequiredViewAsType(source, R.id.tv_enclosure_name, "field 'tvEnclosureName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMessageEnclosureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTypeImg = null;
    target.tvEnclosureName = null;
  }
}
