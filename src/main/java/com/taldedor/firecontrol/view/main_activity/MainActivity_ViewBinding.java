/*
 * Fills MainActivity's title-bar and tab view fields by id from a root view and routes clicks on
 * one text view to the activity's tv_finish method. The constructor finds and casts each required
 * view and keeps the clickable one so its listener can be removed later. unbind works only once:
 * it nulls the activity's fields, detaches the listener and clears its own references.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Held only so that unbind can take the click listener off this view.
     */
    private View tvFinishView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the activity window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_title_layout, "field 'topTitleLayout'", RelativeLayout.class);
        target.rbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rbMy'", RadioButton.class);
        // Found as a plain View so it can serve as both the field value and the click target; a
        // missing id or wrong type throws, with the field named in the message.
        View view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'tv_finish'");
        target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
        tvFinishView = view;
        // Repeat clicks that arrive before the previous one finishes dispatching are dropped, so
        // tv_finish runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_finish();
            }
        });
        target.icon_message = Utils.findRequiredViewAsType(source, R.id.icon_message, "field 'icon_message'", ImageView.class);
        target.icon_refresh = Utils.findRequiredViewAsType(source, R.id.icon_refresh, "field 'icon_refresh'", ImageView.class);
        target.main_notice_count = Utils.findRequiredViewAsType(source, R.id.main_notice_count, "field 'main_notice_count'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of repeating
        // the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topTitleLayout = null;
        target.rbMy = null;
        target.tv_finish = null;
        target.icon_message = null;
        target.icon_refresh = null;
        target.main_notice_count = null;
        target.tvTitle = null;

        // The listener holds the activity, so it is removed before the reference is dropped.
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
