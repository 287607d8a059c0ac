/*
 * Connects MyFragment to its inflated layout. The constructor looks up each required view in
 * source, stores it into the fragment's package-visible fields, and attaches click listeners that
 * forward to fragment methods. It keeps its own reference to every clickable view so that unbind
 * can detach the listeners. Construct it once after the layout exists and call unbind once when
 * the views go away. A second unbind throws, because target doubles as the cleared flag.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null here is how a repeated unbind is detected.
     */
    private MyFragment target;

    /**
     * These eleven references exist only so unbind can remove listeners. Three of them, phone
     * number, password and logout, have no matching field on the fragment.
     */
    private View llMyInfoView;
    private View llMyPartyCostView;
    private View llMyDeviceView;
    private View llMySettingView;
    private View llMyAboutView;
    private View llClearCacheView;
    private View ivHeaderView;
    private View llFeedbackView;
    private View llPhoneNumView;
    private View llPwdView;
    private View llLogoutView;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_my_info, "field 'llMyInfo' and method 'onLlMyInfoClicked'");
        target.llMyInfo = Utils.castView(view, R.id.ll_my_info, "field 'llMyInfo'", LinearLayout.class);
        llMyInfoView = view;
        // The debouncing listener drops a second click that arrives before the main thread has
        // reset it after the first. A quick double tap therefore runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMyInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_party_cost, "field 'llMyPartyCost' and method 'onLlMyPartyCostClicked'");
        target.llMyPartyCost = Utils.castView(view, R.id.ll_my_party_cost, "field 'llMyPartyCost'", LinearLayout.class);
        llMyPartyCostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMyPartyCostClicked();
            }
        });
        // The device row is the one case where the click handler, bindDevice, does not follow the
        // onXClicked naming of the rows around it.
        view = Utils.findRequiredView(source, R.id.ll_my_device, "field 'llMyDevice' and method 'bindDevice'");
        target.llMyDevice = Utils.castView(view, R.id.ll_my_device, "field 'llMyDevice'", LinearLayout.class);
        llMyDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_setting, "field 'llMySetting' and method 'onLlMySettingClicked'");
        target.llMySetting = Utils.castView(view, R.id.ll_my_setting, "field 'llMySetting'", LinearLayout.class);
        llMySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMySettingClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_about, "field 'llMyAbout' and method 'onLlMyAboutClicked'");
        target.llMyAbout = Utils.castView(view, R.id.ll_my_about, "field 'llMyAbout'", LinearLayout.class);
        llMyAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMyAboutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.llClearCache, "field 'llClearCache' and method 'onClearCacheClicked'");
        target.llClearCache = Utils.castView(view, R.id.llClearCache, "field 'llClearCache'", LinearLayout.class);
        llClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCacheClicked();
            }
        });
        // The exit button is only stored, with no listener attached. The logout handler
        // onBtnMyFragmentExitClicked is wired to the llLogout row further down.
        target.btnMyFragmentExit = Utils.findRequiredViewAsType(source, R.id.btn_my_fragment_exit, "field 'btnMyFragmentExit'", Button.class);
        // Tapping the header image runs updatePhoto. The permission dispatcher, whose request
        // covers the camera, is a separate path.
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'updatePhoto'");
        target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        ivHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updatePhoto();
            }
        });
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tvLogo, "field 'tvLogo'", TextView.class);
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tvPost, "field 'tvPost'", TextView.class);
        target.tv_politics_status = Utils.findRequiredViewAsType(source, R.id.tv_politics_status, "field 'tv_politics_status'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        // The red point is bound as a plain View with no cast, because only its View behaviour is
        // needed.
        target.viewRedPoint = Utils.findRequiredView(source, R.id.viewRedPoint, "field 'viewRedPoint'");

        view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback' and method 'feedBack'");
        target.ll_feedback = Utils.castView(view, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
        llFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedBack();
            }
        });
        // These last three rows are located only to attach a listener. Their descriptions mention
        // just the method, since the fragment keeps no field for them.
        view = Utils.findRequiredView(source, R.id.llPhoneNum, "method 'onPhoneNumClick'");
        llPhoneNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneNumClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llPwd, "method 'alertPwd'");
        llPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alertPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.llLogout, "method 'onBtnMyFragmentExitClicked'");
        llLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnMyFragmentExitClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMyInfo = null;
        target.llMyPartyCost = null;
        target.llMyDevice = null;
        target.llMySetting = null;
        target.llMyAbout = null;
        target.llClearCache = null;
        target.btnMyFragmentExit = null;
        target.ivHeader = null;
        target.tv_name = null;
        target.tv_state = null;
        target.tvLogo = null;
        target.tvPost = null;
        target.tv_politics_status = null;
        target.tv_location = null;
        target.viewRedPoint = null;
        target.ll_feedback = null;

        // Each anonymous listener captures the fragment. Removing them stops the views from
        // keeping the fragment reachable after unbinding.
        llMyInfoView.setOnClickListener(null);
        llMyInfoView = null;
        llMyPartyCostView.setOnClickListener(null);
        llMyPartyCostView = null;
        llMyDeviceView.setOnClickListener(null);
        llMyDeviceView = null;
        llMySettingView.setOnClickListener(null);
        llMySettingView = null;
        llMyAboutView.setOnClickListener(null);
        llMyAboutView = null;
        llClearCacheView.setOnClickListener(null);
        llClearCacheView = null;
        ivHeaderView.setOnClickListener(null);
        ivHeaderView = null;
        llFeedbackView.setOnClickListener(null);
        llFeedbackView = null;
        llPhoneNumView.setOnClickListener(null);
        llPhoneNumView = null;
        llPwdView.setOnClickListener(null);
        llPwdView = null;
        llLogoutView.setOnClickListener(null);
        llLogoutView = null;
    }
}
