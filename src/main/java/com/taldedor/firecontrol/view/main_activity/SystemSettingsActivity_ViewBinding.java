/*
 * Binds `SystemSettingsActivity`'s three annotated fields and its Wi-Fi button click in the style
 * of the ButterKnife runtime. Construction looks up each view by id and assigns it to the
 * activity's fields. `unbind` later clears those fields and the listener, and may be called only
 * once.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class SystemSettingsActivity_ViewBinding implements Unbinder {
  private SystemSettingsActivity target;

  private View btnSettingWifiSSIDView;

  @UiThread
  public SystemSettingsActivity_ViewBinding(SystemSettingsActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingsActivity_ViewBinding(final SystemSettingsActivity target, View source) {
    this.target = target;

    // The required-view lookups throw an `IllegalStateException` naming the field when the id is
    // missing from the layout or the view has the wrong type.
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.ll_size_layout, "field 'sizeLayout'", LinearLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.etWifiSSID = Utils.findRequiredViewAsType(source, R.id.et_setting_wifi_ssid, "field 'etWifiSSID'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_setting_wifi_ssid, "method 'settingWifiSSID'");
    btnSettingWifiSSIDView = view;
    // `DebouncingOnClickListener` ignores clicks that arrive before the current click has been
    // handled, so rapid taps call `settingWifiSSID` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingWifiSSID(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingsActivity target = this.target;
    // A second `unbind` call throws, because `target` was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sizeLayout = null;
    target.tvSize = null;
    target.etWifiSSID = null;

    // Removing the listener drops the button's reference to the activity before the stored view
    // reference is cleared.
    btnSettingWifiSSIDView.setOnClickListener(null);
    btnSettingWifiSSIDView = null;
  }
}
