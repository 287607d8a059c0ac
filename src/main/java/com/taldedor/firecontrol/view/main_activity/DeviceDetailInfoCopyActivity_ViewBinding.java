/*
 * Binds the activity's six view fields to views found by id, either in a given root or in the
 * window's decor view. It also routes button clicks to btnUnbindEquip through a
 * DebouncingOnClickListener. unbind clears those fields and the listener, and works only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class DeviceDetailInfoCopyActivity_ViewBinding implements Unbinder {
  private DeviceDetailInfoCopyActivity target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View view7f090090;

  @UiThread
  public DeviceDetailInfoCopyActivity_ViewBinding(DeviceDetailInfoCopyActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailInfoCopyActivity_ViewBinding(final DeviceDetailInfoCopyActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. Its message names both the field and the
    // click method bound to that view.
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'btn_unbind' and method 'btnUnbindEquip'");
    target.btn_unbind = Utils.castView(view, R.id.btn_unbind, "field 'btn_unbind'", Button.class);
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUnbindEquip(p0);
      }
    });
    target.device_imei = Utils.findRequiredViewAsType(source, R.id.device_imei, "field 'device_imei'", TextView.class);
    target.ll_ibcon = Utils.findRequiredViewAsType(source, R.id.ll_ibcon, "field 'll_ibcon'", LinearLayout.class);
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.ibcon_code = Utils.findRequiredViewAsType(source, R.id.ibcon_code, "field 'ibcon_code'", EditText.class);
    target.foundList = Utils.findRequiredViewAsType(source, R.id.foundList, "field 'foundList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailInfoCopyActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_unbind = null;
    target.device_imei = null;
    target.ll_ibcon = null;
    target.ll_num = null;
    target.ibcon_code = null;
    target.foundList = null;

    view7f090090.setOnClickListener(null);
    view7f090090 = null;
  }
}
