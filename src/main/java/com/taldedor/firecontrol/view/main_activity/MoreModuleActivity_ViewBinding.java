/*
 * Connects MoreModuleActivity's recyclerView field to the view with id recycle in its layout, and
 * clears it on unbind. The one-argument constructor searches the window's decor view.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MoreModuleActivity_ViewBinding implements Unbinder {
  private MoreModuleActivity target;

  @UiThread
  public MoreModuleActivity_ViewBinding(MoreModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreModuleActivity_ViewBinding(MoreModuleActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreModuleActivity target = this.target;
    // Clearing target first means any later unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
