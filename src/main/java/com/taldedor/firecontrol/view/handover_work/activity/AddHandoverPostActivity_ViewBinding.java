/*
 * Connects AddHandoverPostActivity to its layout. It fills the recyclerView and tvStartTime fields
 * and forwards clicks on the start-time row to the activity's onClick. The one-argument
 * constructor searches from the window's decor view, and a required view missing from the layout
 * fails with the quoted field or method name. unbind clears the fields and the listener, and a
 * second call throws.
 */
package com.taldedor.firecontrol.view.handover_work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class AddHandoverPostActivity_ViewBinding implements Unbinder {
  private AddHandoverPostActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View linearStartTimeView;

  @UiThread
  public AddHandoverPostActivity_ViewBinding(AddHandoverPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddHandoverPostActivity_ViewBinding(final AddHandoverPostActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_start_time, "method 'onClick'");
    linearStartTimeView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens only one date selector.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHandoverPostActivity target = this.target;
    // Guards against a double unbind; target being null marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvStartTime = null;

    linearStartTimeView.setOnClickListener(null);
    linearStartTimeView = null;
  }
}
