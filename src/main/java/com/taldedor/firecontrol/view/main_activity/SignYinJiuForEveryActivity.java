/*
 * Shows a two-button prompt screen that either closes or hands off to another app's activity. Both
 * buttons share one click listener, and the screen closes after either choice. If the target app
 * is missing, the user sees a toast before the screen closes.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.AppUtils;

public class SignYinJiuForEveryActivity extends BaseActivity {

    private Button btnCancel;
    private Button btnSubmit;

    /**
     * Static entry point that builds an explicit intent for this screen and starts it from any
     * caller's context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,SignYinJiuForEveryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitleBar("签到助手");
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(onSingleClickListener);
        btnCancel.setOnClickListener(onSingleClickListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_yinjiu_for_every_layout;
    }

    @Override
    protected void initData() {

    }


    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Cancel only falls through to the shared finish below, so both buttons close this
            // screen.
            switch (v.getId()) {
                case R.id.btnCancel:
                    break;
                case R.id.btnSubmit:
                    //八小时管理 跳转
                    if (AppUtils.isAppInstall(context,"com.taldedor.fc.eighthoursaway")){
                        com.calrira.util.AppUtils.jump2OtherApp(context,"com.taldedor.fc.eighthoursaway","com.taldedor.fc.eighthoursaway.view.activity.AddLeaveActivity");
                    }else {
                        showToast("请安装八小时管理模块，进行饮酒报备");
                    }
                   break;
            }
            // Runs after either branch, so the screen closes even when only the toast was shown.
            finish();
        }
    };
}
