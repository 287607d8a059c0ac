/*
 * Changes the account password and, on success, ends the whole session. The submit handler checks
 * that all three fields are filled and that both new entries match, passes the old and new values
 * through Md5Tool.hashKey, and sends only those results. The RxJava subscription is kept in a
 * field so onDestroy can cancel a request still running. Success wipes the stored user fields,
 * clears the push alias and notifications, drops the static Http references, opens LoginActivity
 * and finishes all collected activities; the token-failure code instead clears a smaller set and
 * broadcasts the tologin action.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.Md5Tool;
import com.calrira.helper.ActivityCollector;
import com.calrira.helper.UserHelper;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码
 */

public class AlterPwdActivity2 extends BaseActivity {
    private EditText etUserName;
    private EditText etOldPwd;
    private EditText etNewPwd1;
    private EditText etNewPwd2;
    private TextView tvSubmit;
    /**
     * Held so onDestroy can unsubscribe and no callback runs against a destroyed screen.
     */
    private Subscription subscription;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AlterPwdActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alter_pwd_layout2;
    }

    @Override
    protected void initView() {
        initTitleBar("修改密码");
        etUserName = findViewById(R.id.etUserName);
        etOldPwd = findViewById(R.id.etOldPwd);
        etNewPwd1 = findViewById(R.id.etNewPwd1);
        etNewPwd2 = findViewById(R.id.etNewPwd2);
        tvSubmit = findViewById(R.id.tvSubmit);
        initListener();
    }

    @Override
    protected void initData() {
        // BaseActivity calls initData after initView, so etUserName has already been found when it
        // is filled with the stored name.
        etUserName.setText(UserHelper.getName());
    }

    private void initListener() {
        tvSubmit.setOnClickListener(onMultiClickListener);
    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.tvSubmit:
                    String oldPwd = etOldPwd.getText().toString();
                    String newPwd1 = etNewPwd1.getText().toString();
                    String newPwd2 = etNewPwd2.getText().toString();
                    // Emptiness is checked before the match; e.g. old "a", new "b" and confirm ""
                    // gives the incomplete-input toast, not the mismatch one.
                    if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd1) || TextUtils.isEmpty(newPwd2)) {
                        showToast("请将信息填写完整");
                    } else {
                        // equals compares exactly, so differing case or a trailing space counts as
                        // a mismatch.
                        if (newPwd1.equals(newPwd2)) {
                            // The raw typed passwords are never sent; only the hashKey results go
                            // to updateUserPwd.
                            getData(Md5Tool.hashKey(oldPwd), Md5Tool.hashKey(newPwd1));
                        } else {
                            showToast("请保持新密码一致");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 修改密码
     */
    private void getData(String oldPwd, String newPwd) {
        showLoading();
        subscription = Http.getHttpService().updateUserPwd(oldPwd, newPwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult>() {
            @Override
            public void onCompleted() {
                cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", e.toString());
                cancelLoading();
                // Unlike the phone screen, a network error here also shows the failure toast.
                showToast("修改失败");
            }

            @Override
            public void onNext(BaseHttpResult data) {
                cancelLoading();
                if (data != null) {
                    if (data.getCode() == Constants.HTTP_RESULT_OK) {
                        showToast("修改成功");
                        // This branch clears more than the token-failure branch, including
                        // RealPwd, Sid, DeptId, CompanyId and Constants.permissionBean.
                        UserHelper.setName("");
                        UserHelper.setRealPwd("");
                        UserHelper.setPwd("");
                        UserHelper.setImei("");
                        UserHelper.setToken("");
                        UserHelper.setSid("");
                        UserHelper.setDeptId("");
                        UserHelper.setShowPersonLocation("");
                        UserHelper.setUserPic("");
                        UserHelper.setUserState("");
                        UserHelper.setUserLogo("");
                        UserHelper.setUserPost("");
                        UserHelper.setUserSex("");
                        UserHelper.setDeptName("");
                        UserHelper.setCompanyId("");
                        Constants.permissionBean = null;
                        UserHelper.setUserPhone("");
                        UserHelper.setUserRealName("");
                        JPushInterface.setAlias(context, 0, "jiguang_logout");
                        // The login screen is started before ActivityCollector.finishAll closes
                        // the collected screens, so the app is left with a screen to show.
                        startActivity(new Intent(context, LoginActivity.class));
                        // The three static Http references are cleared together with the stored
                        // session fields.
                        Http.httpService = null;
                        Http.retrofit = null;
                        Http.client = null;
                        clearNoticeAndStopPush();
                        ActivityCollector.finishAll();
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
                    } else if (!TextUtils.isEmpty(data.getMsg())) {
                        showToast(data.getMsg());
                    } else {
                        showToast("修改失败");
                    }
                } else {
                    showToast("修改失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes only while the request is still active; cancelLoading then closes the
        // dialog before BaseActivity.onDestroy unbinds the views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        cancelLoading();
        super.onDestroy();
    }

    /**
     * Removes the push alias with sequence 0 and cancels every notification this app has posted.
     */
    private void clearNoticeAndStopPush() {
        // 清空推送数据
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
