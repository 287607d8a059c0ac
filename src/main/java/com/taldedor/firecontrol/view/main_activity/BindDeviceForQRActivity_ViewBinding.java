/*
 * Connects BindDeviceForQRActivity's view fields to their views by id under a root view, and sends
 * clicks on the bind button to btnUnbindEquip. unbind later clears the fields and the listener. A
 * view that is missing or has the wrong type makes the constructor throw.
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

public class BindDeviceForQRActivity_ViewBinding implements Unbinder {
  private BindDeviceForQRActivity target;

  private View btnUnbindView;

  @UiThread
  public BindDeviceForQRActivity_ViewBinding(BindDeviceForQRActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceForQRActivity_ViewBinding(final BindDeviceForQRActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'btn_unbind' and method 'btnUnbindEquip'");
    target.btn_unbind = Utils.castView(view, R.id.btn_unbind, "field 'btn_unbind'", Button.class);
    btnUnbindView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so one tap does not send two bind
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnUnbindEquip(clicked);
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
    BindDeviceForQRActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_unbind = null;
    target.device_imei = null;
    target.ll_ibcon = null;
    target.ll_num = null;
    target.ibcon_code = null;
    target.foundList = null;

    // Removes the listener, so the view no longer calls btnUnbindEquip on the cleared activity.
    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
  }
}
