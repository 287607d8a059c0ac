/*
 * Shows the last pushed sign-in message for a team leader: the text stored under "pushContent" in
 * SpUtils and the current time as yyyy-MM-dd HH:mm. Both buttons check whether the
 * personnel_location package is installed. If it is, they jump to its SignListActivity; otherwise
 * a toast asks to install the module. The screen finishes after either tap.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.AppUtils;
import com.taldedor.firecontrol.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 签到助手-带队领导
 */
public class SignMainForLeaderActivity extends BaseActivity {
    private Button btnHistory, btnNotice;
    private TextView tvTime;
    private TextView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_main_for_leader_layout;
    }
    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.btnHistory:
                    // The install check uses the project's AppUtils and the jump uses the calrira
                    // AppUtils. The package name is repeated in both branches, so a rename must
                    // change every copy.
                    if (AppUtils.isAppInstall(context,"com.taldedor.fc.personnel_location")){
                        com.calrira.util.AppUtils.jump2OtherApp(context,"com.taldedor.fc.personnel_location","com.taldedor.fc.personnel_location.view.activity.SignListActivity");
                    }else{
                        showToast("请安装签到助手模块");
                    }
                    break;
                case R.id.btnNotice:
                    if (AppUtils.isAppInstall(context,"com.taldedor.fc.personnel_location")){
                        com.calrira.util.AppUtils.jump2OtherApp(context,"com.taldedor.fc.personnel_location","com.taldedor.fc.personnel_location.view.activity.SignListActivity");
                    }else{
                        showToast("请安装签到助手模块");
                    }
                    break;
            }
            // Runs for both buttons and also when the module is missing, so the toast shows as
            // this screen closes.
            finish();
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SignMainForLeaderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitleBar("签到消息");
        // Defaults to an empty string when nothing is stored, in which case the layout's own text
        // stays in tv_content.
        String content = (String) SpUtils.get("pushContent","");
        btnHistory = findViewById(R.id.btnHistory);
        btnNotice = findViewById(R.id.btnNotice);
        tvTime = findViewById(R.id.tvTime);
        tv_content = findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Shows the time the screen was opened, formatted with the China locale.
        tvTime.setText(s.format(new Date()));

        btnHistory.setOnClickListener(onSingleClickListener);
        btnNotice.setOnClickListener(onSingleClickListener);
    }

    @Override
    protected void initData() {

    }


}
