/*
 * Routes the user into the app after a push notification is opened. handleOpenClick takes the
 * notification JSON from the intent's data URI or, failing that, from the JMessageExtra extra. It
 * keeps the extras in pushBundle and the content in preferences, then calls login and reports the
 * open to JPush. login either signs in again with the stored credentials through checkAndRequest
 * or falls through to pageJump. Each branch that runs ends by starting MainActivity or
 * LoginActivity and finishing this activity.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.LoginBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.PrefUtils;
import com.calrira.helper.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenClickActivity2 extends BaseActivity {
    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final int REQUEST_CODE = 0x1;

    /**
     * Shared between the parsing step and the asynchronous login. pushBundle must be set before
     * login runs so that the success callback and pageJump can forward it.
     */
    private String name, pwd, pushBundle, contents, imei;
    private boolean isSaveLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Log.i("OpenClickActivity2", "initData");
    }

    @Override
    protected void initView() {
        handleOpenClick();
    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        //获取推送内容
        String data;
        // The URI is read first. The JMessageExtra string is used instead only when the URI is
        // absent or empty and the intent carries extras.
        if(this.getIntent().getData() !=null){
            data = this.getIntent().getData().toString();
        }else{
            data = null;
        }
        if (TextUtils.isEmpty(data) && this.getIntent().getExtras() != null) {
            data = this.getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + data);
        // With no payload from either source, nothing is started and this activity stays open.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String extras = jsonObject.optString(KEY_EXTRAS);
            String content = jsonObject.optString(KEY_CONTENT);
            Log.e("content",jsonObject.optString(KEY_CONTENT));
            pushBundle=extras;
            contents=content;
            // The raw content is saved under pushContent in preferences, where it outlives this
            // activity.
            PrefUtils.setPrefString(this,"pushContent",content);
            String msgId = jsonObject.optString(KEY_MSGID);
            byte rom = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);

            // login only starts the request, so the open event below is reported before the
            // network result arrives.
            login();

            //上报点击事件
            JPushInterface.reportNotificationOpened(this,msgId,rom);

        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * A silent re-login happens only when saved login is switched on and both name and password
     * are non-empty; otherwise routing falls to pageJump.
     */
    private void login() {
        name = UserHelper.getName();
        pwd = UserHelper.getPwd();
        isSaveLogin = PrefUtils.getPrefBoolean(this, "is_save_login", false);
        if (isSaveLogin && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            checkAndRequest();
        } else {
            pageJump();
        }
    }

    private void checkAndRequest() {
        imei = UserHelper.getImei();
        // The device id is read only when none is cached. The permission request does not wait for
        // an answer, so the login call below then runs with the fixed fallback id.
        if (TextUtils.isEmpty(imei)) {
            String[] permission = {Manifest.permission.READ_PHONE_STATE};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 没有开启权限，申请打开权限
                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "359255066041861";
                }
                UserHelper.setImei(imei);
            }
        }
        // This covers the path where permission was just requested, so the request below never
        // carries an empty id.
        if (TextUtils.isEmpty(imei)) {
            imei = "359255066041861";
        }
        // The call runs on the IO scheduler and its callbacks run on the main thread, so they can
        // touch the UI and start activities.
        Http.getRetrofit().create(HttpService.class).login(name, pwd, imei, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure sends the user to the login screen without
                        // the push extras.
                        Log.e("error", e.toString());
                        Intent intent = new Intent(OpenClickActivity2.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        Log.e("code", loginBean.code + "");
                        if (loginBean.code == Constants.HTTP_RESULT_OK) {
                            // Token and eId are always stored. The optional profile fields below
                            // overwrite cached values only when the response has them non-empty,
                            // while phone and real name are written as received.
                            UserHelper.setToken(loginBean.data.token);
                            UserHelper.setEid(loginBean.data.eId);
                            if (!TextUtils.isEmpty(loginBean.data.userPic)) {
                                UserHelper.setUserPic(loginBean.data.userPic);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.attendanceStatusDtitle)) {
                                UserHelper.setUserState(loginBean.data.attendanceStatusDtitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.professionDtitle)) {
                                UserHelper.setUserLogo(loginBean.data.professionDtitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.nativePlaceDtitle)) {
                                UserHelper.setUserPost(loginBean.data.nativePlaceDtitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.gender)) {
                                UserHelper.setUserSex(loginBean.data.gender);
                            }
                            UserHelper.setUserPhone(loginBean.data.mobile);
                            UserHelper.setUserRealName(loginBean.data.userName);
                            // The JPush alias is set to the eId with sequence 0, and the main
                            // screen then opens with the push extras.
                            JPushInterface.setAlias(OpenClickActivity2.this, 0, loginBean.data.eId);
                            startAcytivityWithBundle(context, MainActivity.class, pushBundle);
                            finish();
                        } else {
                            Intent intent = new Intent(OpenClickActivity2.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    private void pageJump() {
        // The is_login preference picks the destination, and both destinations receive the push
        // extras.
        if (PrefUtils.getPrefBoolean(context, "is_login", false)) {
            startAcytivityWithBundle(context, MainActivity.class, pushBundle);
        } else {
            startAcytivityWithBundle(context, LoginActivity.class, pushBundle);
        }
        finish();
    }
    /**
     * Adds push and hasPush only for non-empty data, so an empty extras string leaves the target
     * intent without either key.
     */
    private void startAcytivityWithBundle(Context context, Class c, String data) {
        Intent intent = new Intent(context, c);
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("push", data);
            intent.putExtra("hasPush", true);
        }
        startActivity(intent);
    }
}
