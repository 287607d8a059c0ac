/*
 * Shows the device reset instructions within the add-device flow. It takes no extras, and its Next
 * button only finishes the activity, returning to whichever screen launched it, such as the tip
 * link on EZDevicesAddLightActivity.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;

/**
 * @Description 重置设备界面
 */
public class EZDevicesAddResetActivity extends BaseActivity {
    private Button btnNext;

    /**
     * Launches with an empty intent, so no serial, Wi-Fi or car data is passed in or needed here.
     */
    public static void startActivity(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, EZDevicesAddResetActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        initTitleBar("添加设备");
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(onSingleClickListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ez_add_reset_layout;
    }

    @Override
    protected void initData() {
        setData();
    }


    private void setData() {

    }

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    // Finishing instead of starting a new screen puts the launching activity back
                    // on top with its own state unchanged.
                    finish();
                    break;
            }
        }
    };

    private OnMultiClickListener onDoubleClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };
}
