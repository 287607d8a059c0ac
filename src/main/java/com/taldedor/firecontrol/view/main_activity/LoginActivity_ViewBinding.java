/*
 * Fills LoginActivity's view fields by id from a root view and connects three of those views to
 * the activity's click handlers; unbind undoes both. The constructor finds and casts each required
 * view, and keeps the three clickable ones here so their listeners can be removed later. A binding
 * can be unbound only once; after that the activity's fields and these references are all null.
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
import com.flaviofaria.kenburnsview.KenBurnsView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, and that null is the marker that makes a second unbind call throw.
     */
    private LoginActivity target;

    /**
     * Kept only so that unbind can detach this view's click listener; the activity's own field for
     * the view is cleared separately.
     */
    private View llSelectView;
    private View tvForgetPwdView;
    private View llPermissionSelView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches from the window's decor view, so each id may sit anywhere in the activity's
        // full window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Throws if source has no view with this id or it is not a KenBurnsView; the quoted text
        // names the field in that error.
        target.loginBg = Utils.findRequiredViewAsType(source, R.id.login_bg, "field 'loginBg'", KenBurnsView.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'login'", TextView.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        // Fetched as a plain View first, because the same object becomes both the activity field
        // and the click target.
        View view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'saveLogin'");
        target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
        llSelectView = view;
        // The debouncing listener ignores a repeat click that comes in before the previous click
        // has finished dispatching, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvForgetPwd, "field 'tvForgetPwd' and method 'saveLogin'");
        target.tvForgetPwd = Utils.castView(view, R.id.tvForgetPwd, "field 'tvForgetPwd'", TextView.class);
        tvForgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveLogin();
            }
        });
        target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
        // The same find, cast, store and listen steps as above, this time routing clicks to
        // savePermission.
        view = Utils.findRequiredView(source, R.id.llPermissionSel, "field 'llPermissionSel' and method 'savePermission'");
        target.llPermissionSel = Utils.castView(view, R.id.llPermissionSel, "field 'llPermissionSel'", LinearLayout.class);
        llPermissionSelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.savePermission();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // The target is copied into a local before the field is cleared, so the rest of the method
        // can still reach the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginBg = null;
        target.login = null;
        target.etUserName = null;
        target.etPwd = null;
        target.ll_select = null;
        target.tvForgetPwd = null;
        target.tvAbout = null;
        target.llPermissionSel = null;

        // Each anonymous listener holds the activity, so removing it keeps a view that outlives
        // the binding from keeping the activity reachable.
        llSelectView.setOnClickListener(null);
        llSelectView = null;
        tvForgetPwdView.setOnClickListener(null);
        tvForgetPwdView = null;
        llPermissionSelView.setOnClickListener(null);
        llPermissionSelView = null;
    }
}
