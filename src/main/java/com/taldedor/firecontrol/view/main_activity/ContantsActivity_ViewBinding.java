/*
 * Binds ContantsActivity's listView field to the view with id lv_search_contacts. The view is
 * looked up under the window's decor view unless a root is given, and the field is nulled again on
 * unbind.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class ContantsActivity_ViewBinding implements Unbinder {
  private ContantsActivity target;

  @UiThread
  public ContantsActivity_ViewBinding(ContantsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContantsActivity_ViewBinding(ContantsActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_search_contacts, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContantsActivity target = this.target;
    // Unbinding is allowed once. The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
