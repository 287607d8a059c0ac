/*
 * Logs a user in. It checks the privacy-policy box, validates the username and password, sends
 * them with a device identifier, and on success stores the token, profile and permission flags
 * before opening MainActivity. checkAndRequest, called from initView, gets the device ID once,
 * asking for runtime permissions first if needed. When the user is prompted,
 * onRequestPermissionsResult finishes that step. Two toggle layouts control the remember-login and
 * privacy flags, and each toggle is saved to preferences at once. The push extras from the
 * launching intent are passed unchanged to MainActivity.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.LoginBean;
import com.taldedor.firecontrol.bean.PermissionBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.Md5Tool;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.calrira.helper.UserHelper;
import com.calrira.interface_package.DialogCallBackListener;
import com.calrira.util.GsonUtils;
import com.calrira.util.T;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements DialogCallBackListener {
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.tv_login)
    TextView login;
    @BindView(R.id.llPermissionSel)
    LinearLayout llPermissionSel;

    @BindView(R.id.ll_select)
    LinearLayout ll_select;

    @BindView(R.id.tvForgetPwd)
    TextView tvForgetPwd;
    /**
     * Created on each valid login click and cancelled in both onNext and onError, so it is
     * dismissed whatever the outcome.
     */
    XProgressDialog dialog;

    private String userName;
    /**
     * pwd holds the trimmed plain text only until checkParameter replaces it with
     * Md5Tool.hashKey's result. That result is what login sends and what UserHelper.setPwd stores.
     * imei comes from checkAndRequest or onRequestPermissionsResult, or from the fixed fallback in
     * loginActivity.
     */
    private String pwd, imei;
    /**
     * The true default is overwritten in initView by the "is_save_login" preference, which
     * defaults to false.
     */
    private boolean isSaveLogin = true;
    /**
     * Mirrors the "ShowPermissions" preference. Login is refused while it is false.
     */
    private boolean permission = false;

    /**
     * Both permission requests in checkAndRequest use this code, so onRequestPermissionsResult
     * handles either one.
     */
    private static final int REQUEST_CODE = 1;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.login_bg)
    KenBurnsView loginBg;
    private String pushBundle;
    private boolean hasPush;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void initView() {
        // Both values are passed to MainActivity after a successful login, so a pending
        // notification can still be handled after re-login.
        pushBundle = getIntent().getStringExtra("push");
        hasPush = getIntent().getBooleanExtra("hasPush", false);
        if (TextUtils.isEmpty(pushBundle) && hasPush) {//有消息需要重新登录
            T.showShort(this, "登录信息已失效，请重新登录");
        }
        // Runs early so imei is usually set before the user can tap login. On first launch this
        // may open the system permission dialog.
        checkAndRequest();
        PrefUtils.setPrefBoolean(this, "is_login", false);
        isSaveLogin = PrefUtils.getPrefBoolean(LoginActivity.this, "is_save_login", false);
        // Pre-fills the fields from UserHelper. getRealPwd holds the plain text saved by
        // checkParameter only when remember-login was on, and an empty string otherwise.
        if (isSaveLogin) {
            ll_select.setBackgroundResource(R.drawable.icon_login_jizhumima_sel);
            String name = UserHelper.getName();
            String realPwd = UserHelper.getRealPwd();
            etUserName.setText(name);
            etPwd.setText(realPwd);
        } else {
            ll_select.setBackgroundResource(R.drawable.icon_login_jizhumima_unsel);
        }
        permission = PrefUtils.getPrefBoolean(LoginActivity.this, "ShowPermissions", false);
        if (permission) {
            llPermissionSel.setBackgroundResource(R.drawable.icon_login_jizhumima_sel);
        } else {
            llPermissionSel.setBackgroundResource(R.drawable.icon_login_jizhumima_unsel);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy check comes first, so checkParameter and its side effects on
                // userName, pwd and the saved plain-text password are skipped until the box is
                // ticked.
                if (!permission) {
                    ToastUtils.showShortToast(LoginActivity.this, "请阅读并同意隐私政策");
                    return;
                }
                // checkParameter also fills userName and the hashed pwd that loginActivity sends.
                if (checkParameter()) {
                    dialog = new XProgressDialog(LoginActivity.this, "正在登录..", 2);
                    dialog.show();
                    Log.e("tag", userName + "      " + imei + "   ");
                    loginActivity();
                }
            }
        });
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared. The layout flags let the content draw behind the now
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        etUserName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String currentContent = s.toString();
                // Checked on every change, so ConfigActivity opens the moment the username text
                // equals "ipconfig" exactly, for example right after typing the final "g".
                if (currentContent.equals("ipconfig")) {
                    startActivity(new Intent(LoginActivity.this, ConfigActivity.class));
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionIntroduceActivity.startActivity(context);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void loginActivity() {
        // Used when no device ID was stored, for example when permissions were refused or
        // checkAndRequest returned before calling getDeviceId.
        if (TextUtils.isEmpty(imei) || imei.equals("")) {
            imei = "359255066041861";
        }
        // Builds the service from a copy of the shared Retrofit made by newBuilder().build(), not
        // through Http.getHttpService().
        Http.getRetrofit()
                .newBuilder()
                .build()
                .create(HttpService.class)
                .login(userName, pwd, imei, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures only dismiss the dialog and show a toast.
                        // The user has to tap login again to retry.
                        dialog.cancel();
                        Log.e("error", e.toString());
                        Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        dialog.cancel();
                        Log.e("code", loginBean.code + "");
                        if (loginBean.code == Constants.HTTP_RESULT_OK) {
                            // Name and hashed password are stored only when remember-login is on,
                            // but the remember flag itself is saved on every successful login.
                            if (isSaveLogin) {
                                UserHelper.setName(userName);
                                UserHelper.setPwd(pwd);
                            }
                            PrefUtils.setPrefBoolean(LoginActivity.this, "is_save_login", isSaveLogin);
                            UserHelper.setToken(loginBean.data.token);
                            UserHelper.setEid(loginBean.data.eId);
                            // The picture is reset to an empty string when absent. Each field
                            // below is written only when non-empty, so a missing field keeps the
                            // value stored by an earlier login.
                            if (!TextUtils.isEmpty(loginBean.data.userPic)) {
                                UserHelper.setUserPic(loginBean.data.userPic);
                            } else {
                                UserHelper.setUserPic("");
                            }
                            if (!TextUtils.isEmpty(loginBean.data.attendanceStatusDtitle)) {
                                UserHelper.setUserState(loginBean.data.attendanceStatusDtitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.professionDtitle)) {
                                UserHelper.setUserLogo(loginBean.data.professionDtitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.postDtitle)) {
                                UserHelper.setUserPost(loginBean.data.postDtitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.gender)) {
                                UserHelper.setUserSex(loginBean.data.gender);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.companyTitle)) {
                                UserHelper.setDeptName(loginBean.data.companyTitle);
                            }
                            if (!TextUtils.isEmpty(loginBean.data.companyId)) {
                                UserHelper.setCompanyId(loginBean.data.companyId);
                            }

                            List<String> permissionCodeList = loginBean.data.permissionCodeList;
                            // All seven flags are reset to false first, so a previous user's
                            // rights do not carry over. The loop below then sets only the granted
                            // ones, so a list of just "UserLeave:create" leaves only applyLeave
                            // true.
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            PrefUtils.setPrefBoolean(context, "AttendanceStatistic", false);
                            if (permissionCodeList != null && !permissionCodeList.isEmpty()) { //权限处理
                                PermissionBean permissionBean = new PermissionBean();
                                permissionBean.applyLeave = false;
                                permissionBean.addFixRecord = false;
                                permissionBean.clockManager = false;
                                permissionBean.dispatchCar = false;
                                // Matching uses contains, so a substring match is enough, and one
                                // code string can switch on several flags if it contains more than
                                // one pattern.
                                for (String code : permissionCodeList) {
                                    if (code.contains("UserVehicleDispatching:create")) {
                                        permissionBean.dispatchCar = true;//派车
                                        PrefUtils.setPrefBoolean(context, "dispatchCar", true);
                                    }
                                    if (code.contains("UserLeave:create")) {
                                        permissionBean.applyLeave = true;//请假
                                        PrefUtils.setPrefBoolean(context, "applyLeave", true);

                                    }
                                    if (code.contains("EquipageMaintain:create")) {
                                        permissionBean.addFixRecord = true;//消防设备
                                        PrefUtils.setPrefBoolean(context, "addFixRecord", true);
                                    }
                                    if (code.contains("AttendanceLocation:retrieve")) {
                                        permissionBean.clockManager = true;//打卡管理
                                        PrefUtils.setPrefBoolean(context, "clockManager", true);
                                    }
                                    if (code.contains("SysMonitor:retrieve")) {
                                        PrefUtils.setPrefBoolean(context, "SysMonitor", true);
                                    }
                                    if (code.contains("UserGateInOut:retrieve")) {
                                        PrefUtils.setPrefBoolean(context, "UserGateInOut", true);
                                    }
                                    if (code.contains("AttendanceStatistic:retrieve")) {
                                        PrefUtils.setPrefBoolean(context, "AttendanceStatistic", true);
                                    }
                                }
                                // permissionBean holds only four of the flags. SysMonitor,
                                // UserGateInOut and AttendanceStatistic exist only as preferences.
                                Constants.permissionBean = permissionBean;
                            } else {
                                // A null or empty code list leaves a freshly constructed
                                // PermissionBean, while all seven preferences stay false from the
                                // reset above.
                                Constants.permissionBean = new PermissionBean();
                            }
                            UserHelper.setUserPhone(loginBean.data.mobile);
                            UserHelper.setUserRealName(loginBean.data.userName);
                            List<LoginBean.Data.AppMenuListBean> appMenuListBeans = loginBean.data.appMenuList;

                            // The menu list is saved as a JSON string under "AppMenuList" for
                            // other screens to read back.
                            PrefUtils.setPrefString(context, "AppMenuList", GsonUtils.toJson(appMenuListBeans));
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            //设置极光别名
                            JPushInterface.setAlias(LoginActivity.this, 0, loginBean.data.eId);
                            // Finishing here removes the login screen from the back stack, so Back
                            // from MainActivity does not return to it.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("push", pushBundle).putExtra("hasPush", hasPush));
                            finish();
                        } else {
                            // Every non-OK code is reported as wrong credentials, whatever the
                            // server's reason.
                            Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    @OnClick({R.id.ll_select, R.id.tvForgetPwd})
    public void saveLogin() {
        if (isSaveLogin) {
            isSaveLogin = false;
            ll_select.setBackgroundResource(R.drawable.icon_login_jizhumima_unsel);
            PrefUtils.setPrefBoolean(LoginActivity.this, "is_save_login", isSaveLogin);
        } else {
            isSaveLogin = true;
            ll_select.setBackgroundResource(R.drawable.icon_login_jizhumima_sel);
            PrefUtils.setPrefBoolean(LoginActivity.this, "is_save_login", isSaveLogin);
        }
    }

    @OnClick({R.id.llPermissionSel})
    public void savePermission() {
        if (permission) {
            permission = false;
            llPermissionSel.setBackgroundResource(R.drawable.icon_login_jizhumima_unsel);
        } else {
            permission = true;
            llPermissionSel.setBackgroundResource(R.drawable.icon_login_jizhumima_sel);
        }
        PrefUtils.setPrefBoolean(LoginActivity.this, "ShowPermissions", permission);

    }

    @Override
    public void ReceiveData(String response) {

    }

    /*
     * 以下为权限处理
     */
    private void checkAndRequest() {
        // Nothing is requested once UserHelper has a stored ID, so the permission prompt only
        // appears until an identifier has been saved.
        imei = UserHelper.getImei();
        if (TextUtils.isEmpty(imei)) {
            final String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            // If any of the six permissions is missing, all six are requested together, and imei
            // is then filled in onRequestPermissionsResult.
            if (!checkPermissionAllGranted(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);

            } else {
                TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(TELEPHONY_SERVICE);
                // READ_PHONE_STATE is checked again right before getDeviceId. If it is missing,
                // only that permission is requested and imei stays empty for now.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE);
                    return;
                }
                // The fallback is stored as well, so later launches skip this whole step.
                imei = tm.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "359255066041861";
                }
                UserHelper.setImei(imei);

            }
        }

    }

    /**
     * Before API 23 the check never fails, because permissions are granted at install. Otherwise
     * it returns false at the first missing permission.
     */
    private boolean checkPermissionAllGranted(String[] permssions) {
        for (String permission : permssions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getApplicationContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            boolean grant = true;
            // Success needs every entry granted. An empty grantResults array, as from a cancelled
            // request, leaves grant true, and the READ_PHONE_STATE check below then catches it.
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    grant = false;
                    break;
                }
            }
            if (grant) {
                TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(LoginActivity.this, "请打开读手机状态权限 ", Toast.LENGTH_SHORT).show();
                    return;
                }
                imei = tm.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "359255066041861";
                }
                UserHelper.setImei(imei);

            } else {
                // imei stays empty after a denial, so loginActivity later sends the fixed
                // fallback.
                Toast.makeText(this, "未授权 ", Toast.LENGTH_SHORT).show();

            }
        }
    }

    private boolean checkParameter() {
        // Both inputs are trimmed first, so a field of only spaces counts as empty. The username
        // is checked before the password, so only one toast shows.
        userName = etUserName.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        // Stores the plain password for pre-filling only when remember-login is on, and otherwise
        // overwrites it with an empty string. pwd is then replaced, so every later use gets the
        // hashed form.
        UserHelper.setRealPwd(isSaveLogin ? pwd : "");
        pwd = Md5Tool.hashKey(pwd);
        return true;
    }

    private void permissionIntroduceDialog() {
        boolean prefBoolean = PrefUtils.getPrefBoolean(this, "ShowPermissions", false);
        if (!prefBoolean) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage("您需要阅读并同意隐私政策，才可继续使用本应用。")
                    .setPositiveButton("去查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionIntroduceActivity.startActivity(context);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNeutralButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefUtils.setPrefBoolean(context, "ShowPermissions", true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the background animation while the screen is hidden. onRestart and onResume below
        // start it again when the user returns.
        loginBg.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loginBg.restart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginBg.resume();
    }
}
