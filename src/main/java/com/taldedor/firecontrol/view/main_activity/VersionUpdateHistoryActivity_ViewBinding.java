/*
 * Binds the version history activity's RecyclerView field and releases it again. Lookup searches
 * the given source view, or the window's decor view. unbind clears both the field and the stored
 * target, so a second unbind throws.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class VersionUpdateHistoryActivity_ViewBinding implements Unbinder {
  private VersionUpdateHistoryActivity target;

  @UiThread
  public VersionUpdateHistoryActivity_ViewBinding(VersionUpdateHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionUpdateHistoryActivity_ViewBinding(VersionUpdateHistoryActivity target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionUpdateHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
  }
}
