/*
 * Lets the user change the account's phone number in two network steps: request a verification
 * code for the number typed, then submit that code together with the same number. Both steps read
 * the input fields at click time and call the HTTP service through RxJava, running the request on
 * the io scheduler and handling the reply on the main thread. Before each request the base class's
 * loading dialog is shown, and every callback closes it. A reply either updates the stored phone
 * and the label, or shows a message, or on the token-failure code clears stored user fields and
 * broadcasts a return-to-login action.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.http.Http;
import com.calrira.helper.UserHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改手机号
 */

public class AlterPhoneNumActivity2 extends BaseActivity {
    /**
     * Shows the phone number stored in UserHelper; it is rewritten after a successful change so
     * the screen matches the new value.
     */
    private TextView tvTel;
    private EditText etPhoneNum;
    private EditText etVeri;
    private TextView tvGetVeri;
    private TextView tvSubmit;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AlterPhoneNumActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alter_phone_num_layout2;
    }

    @Override
    protected void initView() {
        // initTitleBar looks up R.id.titlebar, so it only works because BaseActivity has already
        // set the content view before calling initView.
        initTitleBar("修改手机号");
        tvTel = findViewById(R.id.tvTel);
        etPhoneNum = findViewById(R.id.etPhoneNum);
        etVeri = findViewById(R.id.etVeri);
        tvGetVeri = findViewById(R.id.tvGetVeri);
        tvSubmit = findViewById(R.id.tvSubmit);
        // Listeners and the phone label are set up here, because initData in this screen is empty.
        initListener();
    }

    @Override
    protected void initData() {
    }

    private void initListener() {
        tvTel.setText("您的手机号：" + UserHelper.getUserPhone());
        tvGetVeri.setOnClickListener(onMultiClickListener);
        tvSubmit.setOnClickListener(onMultiClickListener);
    }


    /**
     * OnMultiClickListener passes every tap straight through with no delay check, so each tap
     * sends its own request.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.tvGetVeri:
                    // The code is requested for the new number typed in etPhoneNum, not for the
                    // number already stored.
                    getPhoneCheckNum(etPhoneNum.getText().toString());
                    break;
                case R.id.tvSubmit:
                    updateData(etVeri.getText().toString(), etPhoneNum.getText().toString());
                    break;
            }
        }
    };

    /**
     * 获取手机验证码
     */
    private void getPhoneCheckNum(String mobile) {
        // TextUtils.isEmpty treats both null and "" as empty; only emptiness is checked, not the
        // number's format.
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号为空");
            return;
        }
        showLoading();
        // subscribeOn moves the request to the io scheduler and observeOn brings the callbacks
        // back to the main thread, where the views and toasts can be touched.
        Http.getHttpService().getPhoneCheckNum(mobile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult>() {
            @Override
            public void onCompleted() {
                cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the failure is only logged and the dialog closed; no toast is
                // shown here.
                Log.e("error", e.toString());
                cancelLoading();
            }

            @Override
            public void onNext(BaseHttpResult data) {
                // The dialog is closed in both onNext and onCompleted; the second call finds it
                // not showing and does nothing.
                cancelLoading();
                if (data != null) {
                    if (data.getCode() == Constants.HTTP_RESULT_OK) {
                        showToast("发送成功");
                    } else if (data.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                        UserHelper.setName("");
                        UserHelper.setPwd("");
                        UserHelper.setImei("");
                        UserHelper.setToken("");
                        UserHelper.setEid("");
                        UserHelper.setUserPic("");
                        UserHelper.setUserPhone("");
                        UserHelper.setUserRealName("");
                        Intent intent = new Intent();
                        intent.setAction("com.taldedor.firecontrol.tologin");
                        App.context.sendBroadcast(intent);
                        Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                    } else {
                        // Any other code shows the server's own message text.
                        showToast(data.getMsg());
                    }
                } else {
                    showToast("发送失败");
                }
            }
        });
    }

    /**
     * 修改用户手机号码
     */
    private void updateData(String checkNum, String mobile) {
        // Both values are required; e.g. a filled number with an empty code stops here with the
        // combined warning.
        if (TextUtils.isEmpty(checkNum) || TextUtils.isEmpty(mobile)) {
            showToast("手机号或验证码为空");
            return;
        }
        showLoading();
        // mobile is captured by the callback, so onNext stores the number that was submitted even
        // if the field is edited while the request runs.
        Http.getHttpService().updateUserPhone(checkNum, mobile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult>() {
            @Override
            public void onCompleted() {
                cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", e.toString());
                cancelLoading();
            }

            @Override
            public void onNext(BaseHttpResult data) {
                cancelLoading();
                if (data != null) {
                    if (data.getCode() == Constants.HTTP_RESULT_OK) {
                        // The stored phone number changes only after the server returns the OK
                        // code.
                        UserHelper.setUserPhone(mobile);
                        tvTel.setText("您的手机号：" + mobile);
                        showToast("修改成功");
                    } else if (data.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                        UserHelper.setName("");
                        UserHelper.setPwd("");
                        UserHelper.setImei("");
                        UserHelper.setToken("");
                        UserHelper.setEid("");
                        UserHelper.setUserPic("");
                        UserHelper.setUserPhone("");
                        UserHelper.setUserRealName("");
                        Intent intent = new Intent();
                        intent.setAction("com.taldedor.firecontrol.tologin");
                        App.context.sendBroadcast(intent);
                        Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                    } else {
                        // Other codes show a fixed failure text; unlike the code request, the
                        // server message is not shown.
                        showToast("修改失败");
                    }
                } else {
                    showToast("修改失败");
                }
            }
        });
    }
}
