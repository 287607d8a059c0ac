/*
 * Base activity that runs one fixed setup sequence in onCreate and gives subclasses a shared title
 * bar and progress dialog. It applies the saved text scale, inflates the subclass layout, and
 * calls firstInit. It then locks portrait, binds ButterKnife views, runs initView, initAllListener
 * and initData in that order, and registers with ActivityCollector. A single ProgressDialog is
 * created lazily, reused by every show method and dismissed in onDestroy.
 */
package com.calrira.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrira.R;
import com.calrira.helper.ActivityCollector;
import com.calrira.util.AppUtils;
import com.calrira.util.SPUtils;
import com.calrira.view.TitleBar;

public abstract class BaseLibActivity extends AppCompatActivity {


    Unbinder unbinder;
    protected Intent intent;
    protected View view;
    public ProgressDialog dialog;
    protected TitleBar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Text scale comes from the preference key "text_size_float", defaulting to 1f, and is
        // applied before the layout is inflated.
        AppUtils.scaleTextSize(this,(float)SPUtils.get(this,"text_size_float",1f));

        setContentView(getView());
        firstInit();
        //禁止横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding happens after setContentView, so any firstInit override runs while ButterKnife
        // fields are still null.
        this.unbinder = ButterKnife.bind(this);

        initView();
        initAllListener();
        initData();

        // Registration comes only after all init hooks return, so an exception in a hook leaves
        // the activity unregistered.
        ActivityCollector.addActivity(this);

    }


    public View getView() {
        // The inflated root is kept in the view field; with a null parent, the root's XML layout
        // params are not resolved against a container.
        view = View.inflate(this, getLayoutId(), null);

        return view;
    }

    protected abstract int getLayoutId();

    public void firstInit() {
    }

    protected abstract void initView();

    /**
     * Uses findViewById, so call it after setContentView (for example from initView); the left
     * icon finishes the activity.
     */
    public void initTitleBar(String title, int titleBarId) {

        initTitleBarBaseMsg(title, titleBarId);


        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initTitleBar(Spanned title, int titleBarId) {

        // Converting to String drops any spans, so only the plain text reaches the title bar.
        initTitleBarBaseMsg(title.toString(), titleBarId);


        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initTitleBar(int title, int titleBarId) {
        initTitleBar(getResources().getString(title), titleBarId);
    }

    private void initTitleBarBaseMsg(String title, int titleBarId) {
        // titleBarId must name a TitleBar in the current layout, otherwise findViewById returns
        // null and the next call throws.
        titlebar = findViewById(titleBarId);
        titlebar.setTitle(title);
        titlebar.setTitleColor(getResources().getColor(android.R.color.black));
        titlebar.setBackground(getResources().getDrawable(R.drawable.tpv_statusbar_background));
        titlebar.setLeftImageResource(R.drawable.icon_back_black);
        titlebar.setDividerColor(getResources().getColor(R.color.title_bar_divider));
        titlebar.setDividerHeight(2);
    }


    public void initAllListener() {
    }

    protected abstract void initData();




    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // A dialog still showing when the activity is destroyed is dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showProgressDialog(String title, String message) {
        if (dialog == null) {
            // The dialog is not cancelable, so the back key cannot close it and callers must call
            // dismissProgressDialog.
            dialog = ProgressDialog.show(this, title, message, false, false);
        } else {
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void showDownloadProgressDialog() {
        if (dialog == null) {
            dialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), "正在获取数据，请稍候...", false, false);
        } else {
            // Only the message is reset on reuse, so a title set by an earlier showProgressDialog
            // call stays visible.
            dialog.setMessage("正在获取数据，请稍候...");
            dialog.show();
        }
    }

    public void showUploadProgressDialog() {
        if (dialog == null) {
            dialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), "正在提交数据，请稍候...", false, false);
        } else {
            dialog.setMessage("正在提交数据，请稍候...");
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
