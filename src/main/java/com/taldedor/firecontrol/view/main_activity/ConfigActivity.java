/*
 * Shows a fixed server base address in tv_api; nothing is loaded in initData.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.widget.TextView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;

public class ConfigActivity extends BaseActivity {

    @BindView(R.id.tv_api)
    TextView tv_api;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_config;
    }

    @Override
    protected void initView() {
        tv_api.setText("http://203.0.113.10:1608/");
    }

    @Override
    protected void initData() {

    }
}
