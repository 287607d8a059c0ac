/*
 * Wires PartyCostActivity's views and handlers. The constructor finds each required view in the
 * given root, casts it into the activity's fields and attaches listeners that call back into the
 * activity; unbind reverses all of it. The three clickable views are also kept here so unbind can
 * detach their listeners. The one-argument constructor binds against the window's decor view, so
 * the content view must already be set.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class PartyCostActivity_ViewBinding implements Unbinder {
  private PartyCostActivity target;

  private View imgQrcodeViewRef;
  private View calculationViewRef;
  private View mouthViewRef;

  @UiThread
  public PartyCostActivity_ViewBinding(PartyCostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartyCostActivity_ViewBinding(final PartyCostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_qrcode, "field 'img_qrcode' and method 'saveQrcode'");
    target.img_qrcode = Utils.castView(view, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
    imgQrcodeViewRef = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.saveQrcode(p0);
      }
    });
    target.total_money = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'total_money'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.calculation, "field 'calculation' and method 'onClick'");
    target.calculation = Utils.castView(view, R.id.calculation, "field 'calculation'", TextView.class);
    calculationViewRef = view;
    // The debouncing listener ignores repeated clicks that arrive before the previous one has
    // finished dispatching, so a double tap does not run calculate or open the popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mouth, "field 'mouth' and method 'onClick'");
    target.mouth = Utils.castView(view, R.id.mouth, "field 'mouth'", TextView.class);
    mouthViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyCostActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_qrcode = null;
    target.total_money = null;
    target.money = null;
    target.calculation = null;
    target.mouth = null;

    imgQrcodeViewRef.setOnLongClickListener(null);
    imgQrcodeViewRef = null;
    calculationViewRef.setOnClickListener(null);
    calculationViewRef = null;
    mouthViewRef.setOnClickListener(null);
    mouthViewRef = null;
  }
}
