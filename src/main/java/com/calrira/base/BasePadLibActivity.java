/*
 * Landscape base activity for tablets with the same setup order as the phone base. It inflates the
 * layout, stores context, and calls firstInit. It then locks landscape, binds ButterKnife views,
 * runs initView, initAllListener and initData, and registers with ActivityCollector. One
 * XProgressDialog is shared by all show methods and dismissed on stop and on destroy. The
 * initPadTitleBar overloads wire the title buttons from fixed view ids.
 */
package com.calrira.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.calrira.R;
import com.calrira.helper.ActivityCollector;

/**
 * 平板的基类Activity
 */
public abstract class BasePadLibActivity extends AppCompatActivity {

    Unbinder unbinder;
    protected Context context;
    protected Intent intent;
    protected View view;
    public XProgressDialog dialog;

    public Button bt_first;
    public Button bt_second;
    public LinearLayout linear_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getView());
        // context is set before firstInit, so every hook can use it.
        context = this;
        firstInit();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置横屏

        // Binding follows setContentView, so ButterKnife fields are null inside firstInit.
        this.unbinder = ButterKnife.bind(this);

        initView();
        initAllListener();
        initData();

        ActivityCollector.addActivity(this);

    }

    public View getView() {
        view = View.inflate(this, getLayoutId(), null);

        return view;
    }

    protected abstract int getLayoutId();

    public void firstInit() {
    }

    protected abstract void initView();

    public void initAllListener() {
    }

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void showProgressDialog(String title, String message) {

        // Showing a dialog on a finishing activity can throw a window token error, so the call is
        // skipped in that state.
        if (!isFinishing()) {
            if (dialog == null) {
                // On first creation only the message is used; the title argument takes effect only
                // when the dialog already exists.
                dialog = new XProgressDialog(this, message, 2);
                dialog.show();
            } else {
                dialog.setTitle(title);
                dialog.setMessage(message);
                dialog.show();
            }
        }
    }

    public void showDownloadProgressDialog() {
        if (!isFinishing()) {
            if (dialog == null) {
                // The download and upload variants use the same message and share the dialog with
                // showProgressDialog.
                dialog = new XProgressDialog(this, "正在处理数据...", 2);
                dialog.show();
            } else {
                dialog.setTitle(getResources().getString(R.string.app_name));
                dialog.setMessage("正在处理数据...");
                dialog.show();
            }
        }
    }

    public void showUploadProgressDialog() {
        if (dialog == null) {
            dialog = new XProgressDialog(this, "正在处理数据...", 2);
            dialog.show();
        } else {
            dialog.setTitle(getResources().getString(R.string.app_name));
            dialog.setMessage("正在处理数据...");
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        // While finishing, dismissal is skipped here; onDestroy still dismisses a showing dialog.
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 初始化平板标题栏
     *
     * @param title
     */
    public void initPadTitleBar(String title) {
        // The layout must contain btn_title_first, btn_title_second and linear_back, and this must
        // run after setContentView. Both the first button and the back container finish the
        // activity.
        bt_first = findViewById(R.id.btn_title_first);
        bt_second = findViewById(R.id.btn_title_second);
        linear_back = findViewById(R.id.linear_back);

        bt_second.setText(title);

        bt_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initPadTitleBar(int title) {
        bt_first = findViewById(R.id.btn_title_first);
        bt_second = findViewById(R.id.btn_title_second);
        linear_back = findViewById(R.id.linear_back);

        // The resource id is resolved to a string and shown on the second button.
        bt_second.setText(getResources().getString(title));

        bt_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 只带返回按钮，没有标题
     */
    public void initPadTitleBar() {
        bt_first = findViewById(R.id.btn_title_first);
        bt_second = findViewById(R.id.btn_title_second);
        linear_back = findViewById(R.id.linear_back);
        // No click listeners are set in this overload, so back handling is left to the subclass.
        // INVISIBLE keeps the hidden button's space in the layout.
        bt_second.setVisibility(View.INVISIBLE);
        bt_first.setBackgroundResource(R.drawable.bg_oval_red2);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hiding the activity closes any showing dialog, though dismissProgressDialog does nothing
        // if the activity is already finishing.
        dismissProgressDialog();
    }
}
