/*
 * Fills MessageDetailActivity's six view fields by id from a root view, and nulls them again in
 * unbind. Each lookup throws if its id is missing or the view has a different type, with the field
 * named in the message. No click listeners are wired, so unbind only clears references, and it
 * works only once.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;
import com.calrira.view.GridViewForScrollView;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
        // Uses the activity window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
        this.target = target;

        // The grid must be a GridViewForScrollView, matching the field's declared type in the
        // activity.
        target.gvEnclosureList = Utils.findRequiredViewAsType(source, R.id.gv_enclosureList, "field 'gvEnclosureList'", GridViewForScrollView.class);
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
        target.tv_message_creater = Utils.findRequiredViewAsType(source, R.id.tv_message_creater, "field 'tv_message_creater'", TextView.class);
        // The message body view is a WebView even though its field and id are named like a text
        // view.
        target.tvMessageDes = Utils.findRequiredViewAsType(source, R.id.tv_message_des, "field 'tvMessageDes'", WebView.class);
        target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
        target.linear_files = Utils.findRequiredViewAsType(source, R.id.linear_files, "field 'linear_files'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDetailActivity target = this.target;
        // A null target means unbind already ran; a second call throws instead of repeating the
        // clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared after this.target is nulled, through the local copy taken above.
        target.gvEnclosureList = null;
        target.tvMessageTitle = null;
        target.tv_message_creater = null;
        target.tvMessageDes = null;
        target.tvMessageTime = null;
        target.linear_files = null;
    }
}
