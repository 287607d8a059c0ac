/*
 * Connects ConfigActivity's tv_api field to its view by id under the given root, or under the
 * window's decor view when only the activity is given. A missing view or one of the wrong type
 * throws. unbind clears the field.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class ConfigActivity_ViewBinding implements Unbinder {
  private ConfigActivity target;

  @UiThread
  public ConfigActivity_ViewBinding(ConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigActivity_ViewBinding(ConfigActivity target, View source) {
    this.target = target;

    target.tv_api = Utils.findRequiredViewAsType(source, R.id.tv_api, "field 'tv_api'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_api = null;
  }
}
