/*
 * Provides two test buttons. The first passes the first field's text through `AppUtils.encryption`
 * and then `AppUtils.decode`, showing the outcome. The second passes the second field's UTF-8
 * bytes through `exchangeHeight4Low4` and shows the bytes decoded back as UTF-8 text.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.ToastUtils;
import com.calrira.util.AppUtils;

import java.io.UnsupportedEncodingException;

public class TestActivity extends BaseActivity {

    private EditText et1;
    private EditText et2;
    private Button btn1;
    private Button btn2;


    @Override
    protected void initView() {
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et1.getText().toString();
                // The decode step is fed the output of the encryption step, so the toast shows the
                // round-trip result.
                String encryption = AppUtils.encryption(input);
                String decode = AppUtils.decode(encryption);
                ToastUtils.showLongToast(TestActivity.this,decode);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String input = et2.getText().toString();
                    byte[] bytes = input.getBytes("UTF-8");
                    byte[] exchangeBytes = AppUtils.exchangeHeight4Low4(bytes);
                    // The returned bytes are read as UTF-8 again; any sequence that is not valid
                    // UTF-8 is shown as replacement characters.
                    String result = new String(exchangeBytes,"UTF-8");
                    ToastUtils.showLongToast(TestActivity.this,result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initData() {

    }
}
