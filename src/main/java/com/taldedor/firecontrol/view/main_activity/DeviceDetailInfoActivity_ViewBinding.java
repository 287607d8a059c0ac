/*
 * Binds DeviceDetailInfoActivity's btn_unbind and device_imei views and routes button clicks to
 * btnUnbindEquip through a debouncing listener. The button view is also kept in its own field, so
 * unbind can detach the listener as well as null both target fields.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class DeviceDetailInfoActivity_ViewBinding implements Unbinder {
  private DeviceDetailInfoActivity target;

  private View view2131296400;

  @UiThread
  public DeviceDetailInfoActivity_ViewBinding(DeviceDetailInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailInfoActivity_ViewBinding(final DeviceDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'btn_unbind' and method 'btnUnbindEquip'");
    target.btn_unbind = Utils.castView(view, R.id.btn_unbind, "field 'btn_unbind'", Button.class);
    view2131296400 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables on the next
    // main-thread pass, so a quick double tap starts one scan or request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnUnbindEquip(clicked);
      }
    });
    target.device_imei = Utils.findRequiredViewAsType(source, R.id.device_imei, "field 'device_imei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_unbind = null;
    target.device_imei = null;

    // Removing the listener means the button no longer holds a reference that reaches the activity
    // after unbinding.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
