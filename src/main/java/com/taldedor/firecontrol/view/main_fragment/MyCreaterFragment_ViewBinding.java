/*
 * Binds MyCreaterFragment to its layout: the constructor finds the rv_messageList view in the
 * given root and stores it in the fragment's field, and unbind clears that field again. It can be
 * unbound only once.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MyCreaterFragment_ViewBinding implements Unbinder {
  private MyCreaterFragment target;

  @UiThread
  public MyCreaterFragment_ViewBinding(MyCreaterFragment target, View source) {
    this.target = target;

    // Fails with an exception naming rvMessageList if the view is missing or is not a
    // RecyclerView.
    target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rv_messageList, "field 'rvMessageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCreaterFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessageList = null;
  }
}
