/*
 * Connects MyReceiveFragment's message RecyclerView to the inflated layout, and clears that
 * reference on unbind. A missing or mistyped view fails at construction.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MyReceiveFragment_ViewBinding implements Unbinder {
    private MyReceiveFragment target;

    @UiThread
    public MyReceiveFragment_ViewBinding(MyReceiveFragment target, View source) {
        this.target = target;

        target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rv_messageList, "field 'rvMessageList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target first makes a second unbind throw instead of clearing twice.
        MyReceiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvMessageList = null;
    }
}
