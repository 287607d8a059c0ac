/*
 * Base for the app's screens. onCreate reads the saved text scale (default 1.0f) from SpUtils,
 * applies it, inflates getLayoutId, binds ButterKnife, then calls initView and then initData, and
 * finally registers the screen with ActivityCollector; subclasses rely on this order. onResume
 * recreates the screen when the stored scale no longer equals the one used at creation. Shared
 * helpers cover the title bar with a back button, one static Toast reused by all screens, a lazily
 * created progress dialog, and two click-listener bases: one drops taps that come less than 1000
 * ms after the last accepted one, the other passes every tap through.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.SpUtils;
import com.calrira.helper.ActivityCollector;
import com.calrira.util.AppUtils;
import com.calrira.view.TitleBar;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; it is null before then.
     */
    public Context context;
    protected View view;
    Unbinder unbinder;
    public XProgressDialog dialog;

    protected TitleBar titlebar;

    /**
     * The scale used at creation, kept so onResume can detect a change.
     */
    private Float text_size_float;

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // SpUtils.get returns an Object that is cast to Float; 1.0f is used when nothing is saved.
        text_size_float = (Float) SpUtils.get("text_size_float", 1.0f);
        AppUtils.scaleTextSize(this, text_size_float);
        // The content view is set before ButterKnife.bind and initView so that view lookups in
        // subclasses find their views.
        setContentView(getView());
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        // Registered last, after initView and initData; ActivityCollector.finishAll uses this
        // registry to close screens.
        ActivityCollector.addActivity(this);
    }

    public View getView() {
        // Each call inflates a new view and overwrites the field.
        view = View.inflate(this, getLayoutId(), null);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Float.equals compares the exact values; e.g. stored 1.2f against a creation value of
        // 1.0f triggers recreate, which runs onCreate again with 1.2f.
        if (!((Float) SpUtils.get("text_size_float", 1.0f)).equals(text_size_float)) {
            recreate();
        }

    }

    /**
     * The layout must contain R.id.titlebar; otherwise findViewById returns null and the next call
     * throws.
     */
    public void initTitleBar(String title) {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle(title);
        titlebar.setTitleColor(getResources().getColor(android.R.color.white));
        titlebar.setActionTextColor(getResources().getColor(android.R.color.white));
        titlebar.setBackground(getResources().getDrawable(R.drawable.tpv_statusbar_background_blue));
        titlebar.setLeftImageResource(R.drawable.icon_back);
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Static and built on the application context, so one toast is shared by every screen and a
     * new message replaces the current text instead of stacking.
     */
    private static Toast toast = null;

    @SuppressLint("ShowToast")
    public void showToast(final String msg) {
        try {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }

            // show is run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Looper.prepare();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            Looper.loop();
        }
    }


    /**
     * 防止重复点击
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {
        //两次点击按钮之间的点击间隔不能少于1000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first tap passes; e.g. after an accepted tap at
            // 5000 ms, one at 5800 is dropped without moving the timestamp, and one at 6000
            // passes.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }

        public abstract void onSingleClick(View v);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        showLoading("正在加载...");
    }

    /**
     * The dialog is built once, with a fixed first text and style argument 2; each call only
     * replaces its message, and nothing is shown while the screen is finishing.
     */
    public void showLoading(String msg) {
        if (dialog == null) {
            dialog = new XProgressDialog(context, "正在加载..", 2);

        }
        if (!isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }


    public void cancelLoading() {
        // Calling this when the dialog was never created or is already hidden does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in onCreate.
        unbinder.unbind();
    }


    /**
     * No delay check, unlike OnSingleClickListener; both subclasses in this package use this
     * listener.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onMultiClick(v);
        }

        public abstract void onMultiClick(View v);
    }
}
