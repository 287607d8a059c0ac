/*
 * Connects AddHandoverPostForDoubleActivity to its layout. It looks up the RecyclerView and the
 * start-time label into the activity's fields and routes clicks on the start-time row to the
 * activity's onClick. unbind reverses this by clearing the fields and the listener, and it may run
 * only once.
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

public class AddHandoverPostForDoubleActivity_ViewBinding implements Unbinder {
  private AddHandoverPostForDoubleActivity target;

  private View viewLinearStartTime;

  @UiThread
  public AddHandoverPostForDoubleActivity_ViewBinding(
      AddHandoverPostForDoubleActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddHandoverPostForDoubleActivity_ViewBinding(final AddHandoverPostForDoubleActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of the wrong type fails here, using the quoted
    // field name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_start_time, "method 'onClick'");
    viewLinearStartTime = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two date
    // pickers.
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
    AddHandoverPostForDoubleActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvStartTime = null;

    // Removing the listener stops the view from holding a reference back to the activity after
    // unbinding.
    viewLinearStartTime.setOnClickListener(null);
    viewLinearStartTime = null;
  }
}
