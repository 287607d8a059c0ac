/*
 * Entry screen of the sign-in helper with two buttons. The leave button opens
 * SignYinJiuForEveryActivity, the other opens no screen, and either tap then closes this screen.
 * Both buttons share one OnSingleClickListener from BaseActivity.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.taldedor.firecontrol.R;

/**
 * 签到助手
 */
public class SignMainForEveryActivity extends BaseActivity {

    /**
     * Found by id in initView; both must exist in the layout before listeners are attached.
     */
    private Button btnZaiYing,btnLeave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_main_for_every_layout;
    }

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.btnLeave:
                    SignYinJiuForEveryActivity.startActivity(context);
                    break;
            }
            // Runs after the switch for every click, so this screen closes whichever button is
            // pressed.
            finish();
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SignMainForEveryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitleBar("签到助手");
        btnZaiYing = findViewById(R.id.btnZaiYing);
        btnLeave = findViewById(R.id.btnLeave);

        btnZaiYing.setOnClickListener(onSingleClickListener);
        btnLeave.setOnClickListener(onSingleClickListener);
    }

    @Override
    protected void initData() {

    }


}
