/*
 * Decides where the app goes after launch. It either shows a guide pager or a splash image, then
 * logs in automatically with stored credentials or jumps to the main or login screen after a short
 * delay. A push payload received in the launch intent is carried forward to whichever screen opens
 * next. A successful automatic login copies the user's profile, permission flags, menu list and
 * push alias into local storage and `Constants`. A failed one falls back to the login screen.
 * Every path ends by finishing this activity.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.LoginBean;
import com.taldedor.firecontrol.bean.PermissionBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.AppUtils;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.main_adapter.GuideAdapter;
import com.calrira.helper.UserHelper;
import com.calrira.timeselector.TextUtil;
import com.calrira.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    private Animation animation01 = null;

    private Context context;
    private FrameLayout flGuide;
    private ImageView iv;
    private ViewPager viewpager;
    private List<ImageView> guidePointList;
    private Button btnSubmit;
    private LinearLayout llGuidePoint;
    private ImageView ivPoint1;
    private ImageView ivPoint2;
    private ImageView ivPoint3;
    /**
     * Preference key whose stored boolean tells whether the guide still needs showing; it is
     * cleared when the guide's final button is pressed.
     */
    private static final String APP_TAG_FIRST_LOGIN = "AppTagFirstLogin";
    /**
     * Raw value of the launch intent's "push" extra; it is passed on unchanged by
     * `startAcytivityWithBundle`.
     */
    private String pushBundle;
    private boolean isSaveLogin;
    private boolean appFirstLogin;
    private String name;
    private String pwd;

    /**
     * Request code handed to `requestPermissions` for the phone-state permission.
     */
    private static final int REQUEST_CODE = 1;

    private String imei;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        context = SplashActivity.this;
        pushBundle = getIntent().getStringExtra("push");
        //处理重复启动的情况
        if (TextUtil.isEmpty(pushBundle)) {
            Intent intent = new Intent(context, MainActivity.class);
            if (AppUtils.isRuning(context, intent)) {
                finish();
                return;
            }
        }
        name = UserHelper.getName();
        pwd = UserHelper.getPwd();
        isSaveLogin = PrefUtils.getPrefBoolean(this, "is_save_login", false);//是否保存了密码
        appFirstLogin = PrefUtils.getPrefBoolean(context, APP_TAG_FIRST_LOGIN, true);
        initElementView();
        // Overrides the value read from preferences; while it is false, the guide pager is never
        // set up and the splash image is shown instead.
        appFirstLogin=false;//设置是否显示软件引导图
        if (appFirstLogin) {
            initElementData();
        }
        switchWelcomeLayout();
        if (appFirstLogin) {//是否是首次进入APP
            return;
        } else {
            // Auto-login requires the save flag plus a non-empty name and password; any one
            // missing sends the user through the timed `pageJump` instead.
            if (isSaveLogin && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {//如果保存了密码,，则直接登录
                checkAndRequest();
            } else {
                pageJump();
            }
        }
    }

    @Override
    protected void initData() {
        App.setBadgeNumber();//清空角标
    }

    /**
     * Three guide images feed the pager. The dots must already be in `guidePointList` before
     * `setGuidePoint` runs, hence `addGuidePointToList` comes first.
     */
    private void initElementData() {
        addGuidePointToList();
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.icon_guide_11);
        list.add(R.drawable.icon_guide_12);
        list.add(R.drawable.icon_guide_13);
        GuideAdapter guideAdapter = new GuideAdapter(context, list);
        viewpager.setAdapter(guideAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images the last index is 2. On that page the dots are hidden and the
                // enter button fades in; on pages 0 and 1 the button is hidden again.
                if (position == list.size() - 1) {
                    llGuidePoint.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    if (animation01 != null) {
                        btnSubmit.setAnimation(animation01);
                        animation01.start();
                    }
                } else {
                    btnSubmit.setVisibility(View.GONE);
                    llGuidePoint.setVisibility(View.VISIBLE);
                }
                setGuidePoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initElementView() {
        flGuide = findViewById(R.id.flGuide);
        iv = findViewById(R.id.iv);
        guidePointList = new ArrayList<>();
        viewpager = findViewById(R.id.viewpager);
        btnSubmit = findViewById(R.id.btnSubmit);
        llGuidePoint = findViewById(R.id.llGuidePoint);
        ivPoint1 = findViewById(R.id.ivPoint1);
        ivPoint2 = findViewById(R.id.ivPoint2);
        ivPoint3 = findViewById(R.id.ivPoint3);
        animation01 = AnimationUtils.loadAnimation(context, R.anim.animation_guide_alpha_0_1);
        btnSubmit.setOnClickListener(onSingleClickListener);
    }

    /**
     * Paints the dot at `position` white and all others gray. An empty `guidePointList` makes this
     * a no-op.
     */
    private void setGuidePoint(int position) {
        for (int i = 0; i < guidePointList.size(); i++) {
            if (position == i) {
                guidePointList.get(i).setImageResource(R.drawable.icon_guide_point_white);
            } else {
                guidePointList.get(i).setImageResource(R.drawable.icon_guide_point_gray);
            }
        }
    }

    //根据首次进入app与否，切换欢迎页面布局
    private void switchWelcomeLayout() {
        if (appFirstLogin) {
            iv.setVisibility(View.GONE);
            flGuide.setVisibility(View.VISIBLE);
        } else {
            flGuide.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        }
    }

    private void addGuidePointToList() {
        guidePointList.add(ivPoint1);
        guidePointList.add(ivPoint2);
        guidePointList.add(ivPoint3);
    }

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnSubmit:
                    // Storing false here means the guide is treated as seen on later launches,
                    // before moving to the login screen.
                    PrefUtils.setPrefBoolean(context, APP_TAG_FIRST_LOGIN, false);
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Reads the device id before logging in. When none is stored and READ_PHONE_STATE is missing,
     * the permission is only requested; the login below goes out with the fixed fallback id.
     */
    private void checkAndRequest() {
        // An id stored by an earlier launch is reused and skips the permission check entirely.
        imei = UserHelper.getImei();

        if (TextUtils.isEmpty(imei)) {
            String[] params = {Manifest.permission.READ_PHONE_STATE};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
                ActivityCompat.requestPermissions(this, params, REQUEST_CODE);
            } else {
                // 已经申请过权限，做想做的事
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // Reading the device id needs the granted permission, and the call can return an
                // empty value, hence the fallback right after.
                imei = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "359255066041861";
                }
                // Stores whatever id was obtained, or the fallback, so later launches reuse it.
                UserHelper.setImei(imei);
            }
        }
        // Covers the path where the permission was only requested; the request is asynchronous and
        // is not awaited, so the fallback is used for this login.
        if (TextUtils.isEmpty(imei)) {
            imei = "359255066041861";
        }

        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so the UI and intent work below is safe to do there.
        Http.getRetrofit().create(HttpService.class).login(name, pwd, imei, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing failure lands here and sends the user to the
                        // manual login screen.
                        Log.e("error", e.toString());
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        Log.e("code", loginBean.code + "");
                        // Only the success code counts as a login. Any other code takes the `else`
                        // branch to the login screen.
                        if (loginBean.code == Constants.HTTP_RESULT_OK) {
                            //登录成功保存用户信息
                            UserHelper.setToken(loginBean.data.token);
                            UserHelper.setEid(loginBean.data.eId);
                            // A blank picture is stored as an empty string so the previous user's
                            // picture does not remain. The optional fields below are written only
                            // when non-empty, so earlier stored values stay when the server omits
                            // them.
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

                            // All seven flags are reset to false first, so a permission missing
                            // from this login's list cannot stay true from an earlier one.
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            PrefUtils.setPrefBoolean(context, "AttendanceStatistic", false);
                            if (permissionCodeList != null && !permissionCodeList.isEmpty()) {
                                PermissionBean permissionBean = new PermissionBean();
                                permissionBean.applyLeave = false;
                                permissionBean.addFixRecord = false;
                                permissionBean.clockManager = false;
                                permissionBean.dispatchCar = false;
                                // Matching uses `contains`, so any code that includes a pattern as
                                // a substring grants it, and repeated codes just set the same flag
                                // again. Only four of the flags are also mirrored into
                                // `PermissionBean`; the other three live only in preferences.
                                for (String permissionCode : permissionCodeList) {
                                    if (permissionCode.contains("UserVehicleDispatching:create")) {
                                        permissionBean.dispatchCar = true;
                                        PrefUtils.setPrefBoolean(context, "dispatchCar", true);
                                    }

                                    if (permissionCode.contains("UserLeave:create")) {
                                        permissionBean.applyLeave = true;
                                        PrefUtils.setPrefBoolean(context, "applyLeave", true);
                                    }

                                    if (permissionCode.contains("EquipageMaintain:create")) {
                                        permissionBean.addFixRecord = true;
                                        PrefUtils.setPrefBoolean(context, "addFixRecord", true);
                                    }

                                    if (permissionCode.contains("AttendanceLocation:retrieve")) {
                                        permissionBean.clockManager = true;
                                        PrefUtils.setPrefBoolean(context, "clockManager", true);
                                    }

                                    if (permissionCode.contains("SysMonitor:retrieve")) {
                                        PrefUtils.setPrefBoolean(context, "SysMonitor", true);
                                    }

                                    if (permissionCode.contains("UserGateInOut:retrieve")) {
                                        PrefUtils.setPrefBoolean(context, "UserGateInOut", true);
                                    }

                                    if (permissionCode.contains("AttendanceStatistic:retrieve")) {
                                        PrefUtils.setPrefBoolean(context, "AttendanceStatistic", true);
                                    }
                                }
                                // Replaced with the grants built from the returned codes. With an
                                // empty or null list, a bean with no grants is assigned instead.
                                Constants.permissionBean = permissionBean;
                            } else {
                                Constants.permissionBean = new PermissionBean();
                            }

                            // Unlike the optional fields above, phone and real name are
                            // overwritten unconditionally.
                            UserHelper.setUserPhone(loginBean.data.mobile);
                            UserHelper.setUserRealName(loginBean.data.userName);

                            //保存功能列表
                            List<LoginBean.Data.AppMenuListBean> appMenuList = loginBean.data.appMenuList;
                            // The menu list is kept as a JSON string under "AppMenuList" for other
                            // screens to read back.
                            PrefUtils.setPrefString(context, "AppMenuList", GsonUtils.toJson(appMenuList));
                            //极光别名
                            JPushInterface.setAlias(SplashActivity.this, 0, loginBean.data.eId);
                            // The push payload received at launch goes to the main screen, and
                            // `finish` keeps this screen out of the back stack.
                            startAcytivityWithBundle(context, MainActivity.class, pushBundle);
                            finish();

                        } else {
                            //登录失败
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            // A server-side refusal, such as wrong stored credentials, falls back
                            // to manual login.
                            finish();
                        }
                    }
                });
    }

    private void pageJump() {
        // Total and interval are both 1000 ms, so `onTick` is effectively idle and the jump
        // happens in `onFinish` about one second later.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The "is_login" preference alone picks the target; true opens the main screen,
                // anything else the login screen, both with the push payload.
                if (PrefUtils.getPrefBoolean(context, "is_login", false)) {
                    startAcytivityWithBundle(context, MainActivity.class, pushBundle);
                } else {
                    startAcytivityWithBundle(context, LoginActivity.class, pushBundle);
                }
                finish();
            }
        }.start();
    }

    /**
     * The "push" and "hasPush" extras are added only for a non-empty payload, so targets can check
     * "hasPush" to tell a push launch apart. Callers finish this activity themselves.
     */
    private void startAcytivityWithBundle(Context context, Class clazz, String bundle) {
        Intent intentBundle = new Intent(context, clazz);
        if (!TextUtils.isEmpty(bundle)) {
            intentBundle.putExtra("push", bundle);
            intentBundle.putExtra("hasPush", true);
        }
        startActivity(intentBundle);
    }
}
