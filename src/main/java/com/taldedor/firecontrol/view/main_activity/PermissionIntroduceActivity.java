/*
 * Shows the privacy-policy screen from its layout and loads no data. Other screens open it through
 * the static startActivity helper, which takes any Context.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;

import com.taldedor.firecontrol.R;

public class PermissionIntroduceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_introduce_layout;
    }

    @Override
    protected void initView() {
        // context is inherited from BaseActivity and is set here for the base class's use.
        context = this;
        initTitleBar("隐私政策");
    }

    @Override
    protected void initData() {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PermissionIntroduceActivity.class);
        context.startActivity(intent);
    }

}
