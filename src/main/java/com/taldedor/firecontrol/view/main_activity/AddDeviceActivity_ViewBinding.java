/*
 * Connects AddDeviceActivity's bound fields to its layout views and disconnects them again. The
 * constructor looks up each view by id under the given root and assigns it to the matching field.
 * unbind nulls those fields and the stored target.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another class.
    target.et_imei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'et_imei'", EditText.class);
    target.tv_device = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tv_device'", TextView.class);
    target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.ll_device_layout, "field 'deviceLayout'", LinearLayout.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    target.lv_dev = Utils.findRequiredViewAsType(source, R.id.lv_dev, "field 'lv_dev'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_imei = null;
    target.tv_device = null;
    target.deviceLayout = null;
    target.btn_send = null;
    target.lv_dev = null;
  }
}
