/*
 * The user's profile tab. initData fills the header from values stored through UserHelper, and
 * initView listens on RxBus for LocationBean events to show the current city. Each resume shows a
 * red dot when Bugly reports a newer version code. Click handlers open other screens, launch a
 * uni-app mini-program with a JSON of user data and permission flags, and either preview the
 * avatar or pick and upload a new one behind a runtime permission check. Logout and clear-cache
 * both wipe stored user fields and flags, null the static Http fields and drop the push alias and
 * notifications; logout then opens the login screen, while clear-cache ends the process.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jpush.android.api.JPushInterface;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.LocationBean;
import com.taldedor.firecontrol.bean.UserInfoBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.ui.view.SpinerPopWindow;
import com.taldedor.firecontrol.util.AppUtils;
import com.taldedor.firecontrol.util.DataCleanManager;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.RxBus;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.main_activity.AboutActivity;
import com.taldedor.firecontrol.view.main_activity.AlterPhoneNumActivity2;
import com.taldedor.firecontrol.view.main_activity.AlterPwdActivity2;
import com.taldedor.firecontrol.view.main_activity.DeviceActivity;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MyInfoActivity2;
import com.taldedor.firecontrol.view.main_activity.PartyCostActivity;
import com.taldedor.firecontrol.view.main_activity.SystemSettingsActivity;
import com.taldedor.firecontrol.view.main_activity.UniAppSplashView;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.calrira.helper.UserHelper;
import com.calrira.util.BitmapUtil;
import com.calrira.util.CircleTransform;

import droidninja.filepicker.FilePickerBuilder;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class MyFragment extends BaseFragment {

    @BindView(R.id.ll_my_info)
    LinearLayout llMyInfo;
    @BindView(R.id.ll_my_party_cost)
    LinearLayout llMyPartyCost;
    @BindView(R.id.ll_my_setting)
    LinearLayout llMySetting;
    @BindView(R.id.ll_my_about)
    LinearLayout llMyAbout;
    @BindView(R.id.btn_my_fragment_exit)
    Button btnMyFragmentExit;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_politics_status)
    TextView tv_politics_status;
    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tvLogo)
    TextView tvLogo;

    @BindView(R.id.tvPost)
    TextView tvPost;

    @BindView(R.id.llClearCache)
    LinearLayout llClearCache;

    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;

    @BindView(R.id.viewRedPoint)
    View viewRedPoint;

    @BindView(R.id.ll_my_device)
    LinearLayout llMyDevice;

    @BindView(R.id.tv_location)
    TextView tv_location;

    private List<String> typeList;
    private String user_id;
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Kept so onDestroyView can end the RxBus subscription together with the view it writes to.
     */
    private Subscription locationSubscription;

    @Override
    protected void initView() {
        setLocation();
        // the header's name opens the person's data sheet
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity2.startActivity(getContext());
            }
        });
    }

    private void setLocation() {
        // Only events with code 0 change the city text. An error ends this subscription, so no
        // further updates arrive until the view is created again.
        locationSubscription = RxBus.getDefault()
                .toObservable(LocationBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LocationBean tempBean) {
                        if (tempBean.code == 0) {
                            tv_location.setText(tempBean.city);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // These values are read once here from UserHelper and are not refreshed on resume.
        tv_name.setText(UserHelper.getUserRealName());
        String user_state = UserHelper.getUserState();
        tv_state.setText(user_state);

        String politics_status = UserHelper.getUserState();
        // The badge colour comes from substring matching on the state text, and the first match
        // wins. A state containing "在位" is green, while an empty or unmatched state is orange.
        if(!TextUtils.isEmpty(politics_status) && politics_status.contains("病假")){
            tv_state.setBackgroundResource(R.drawable.icon_state_bg_red);
        }else if(!TextUtils.isEmpty(politics_status) && politics_status.contains("在位")){
            tv_state.setBackgroundResource(R.drawable.icon_button_green_007);
        }else if(!TextUtils.isEmpty(politics_status) && politics_status.contains("公差")){
            tv_state.setBackgroundResource(R.drawable.icon_state_bg_blue);
        }else{
            tv_state.setBackgroundResource(R.drawable.icon_state_bg_orange);
        }

        String logo = UserHelper.getUserLogo();
        tvLogo.setText(logo);

        String post_name = UserHelper.getUserPost();
        tvPost.setText(post_name);

        String url = UserHelper.getUserPic();
        // A URL containing "http" is loaded as it is, and any other non-empty value is treated as
        // relative and prefixed with Http.getBaseUrl(). If the stored picture is empty, nothing is
        // loaded and the view keeps its layout image.
        if(!TextUtils.isEmpty(url) && url.contains("http")) {
            Picasso.with(getContext()).load(url)
                    .error(R.drawable.man_header)
                    .placeholder(R.drawable.man_header).transform(new CircleTransform()).into(ivHeader);
        }else if(!TextUtils.isEmpty(url) && !url.contains("http")){
            url = Http.getBaseUrl() + url;
            Picasso.with(getContext()).load(url)
                    .error(R.drawable.man_header)
                    .placeholder(R.drawable.man_header).transform(new CircleTransform()).into(ivHeader);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getVersionUpdateInfo();
    }

    /**
     * 获取版本更新信息
     */
    private void getVersionUpdateInfo() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // The dot shows only when Bugly has upgrade info and the local version code is lower; for
        // example, local 12 against 13 shows it, and no info hides it.
        if (upgradeInfo != null && AppUtils.getLocalVersion(getContext()) < upgradeInfo.versionCode) {
            viewRedPoint.setVisibility(View.VISIBLE);
        } else {
            viewRedPoint.setVisibility(View.GONE);
        }
    }

    private void setUserInfo(UserInfoBean userInfoBean) {
        Log.e("tag", "userInfoBean.user_state." + userInfoBean.user_state);
        // A null state leaves the current text, while the name is always overwritten.
        if (userInfoBean.user_state != null) {
            tv_state.setText(userInfoBean.user_state);
        }
        tv_name.setText(userInfoBean.name);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribed here rather than in onDestroy, because onNext writes to tv_location, which
        // goes away with the view.
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.ll_my_info)
    public void onLlMyInfoClicked() {
        // UniApp
        startUNIApp(getContext(), "pages/Team/Summary/personDetail2", 0, "");
    }

    @OnClick(R.id.llPhoneNum)
    public void onPhoneNumClick() {
        // 跳转至修改手机号码界面
        AlterPhoneNumActivity2.startActivity(getContext());

    }

    @OnClick(R.id.ll_my_device)
    public void bindDevice(){
        Intent intent = new Intent(getActivity(), DeviceActivity.class);
        startActivity(intent);

    }


    @OnClick(R.id.llChangePwd)
    public void alertPwd() {
        // 跳转至修改密码页面
        AlterPwdActivity2.startActivity(getContext());
    }

    @OnClick(R.id.iv_header)
    public void updatePhoto() {

        String url = UserHelper.getUserPic();
        // Uses the same prefix rule as initData. An empty picture opens the photo picker (upload)
        // instead of the preview.
        if(!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = Http.getBaseUrl() + url;
        }

        if (TextUtils.isEmpty(url)) {
            // call() runs at once if CAMERA and READ_EXTERNAL_STORAGE are already granted;
            // otherwise they are requested, and the result comes back through
            // onRequestPermissionsResult.
            MyFragmentPermissionsDispatcher.callWithCheck(this);
            return;
        }
        showBigPic(url);
    }

    @OnClick(R.id.ll_my_party_cost)
    public void onLlMyPartyCostClicked() {
        Intent intent = new Intent(getActivity(), PartyCostActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_my_setting)
    public void onLlMySettingClicked() {
        // Request code 0 is not handled in onActivityResult, which acts only on 233, so whatever
        // these screens return is ignored.
        startActivityForResult(new Intent(getContext(), SystemSettingsActivity.class), 0);
    }

    @OnClick(R.id.ll_my_about)
    public void onLlMyAboutClicked() {
        startActivityForResult(new Intent(getContext(), AboutActivity.class), 0);
    }

    @OnClick(R.id.ll_feedback)
    public void feedBack() {
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setTitle("意见反馈")
                .setMessage("电话反馈？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callPhone("4000000000");
                    }
                })
                .show();
    }

    public void callPhone(String phones) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phones);
        intent.setData(data);
        startActivity(intent);
    }

    @OnClick(R.id.llClearCache)
    public void onClearCacheClicked() {
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setTitle("清除缓存")
                .setMessage("您确定要清除缓存吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user data is wiped only when clearAllCache reports success; on
                        // failure nothing else changes.
                        if (DataCleanManager.clearAllCache(getContext())) {
                            ToastUtils.showToast(getContext(), "清除成功");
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
                            // The in-memory permission object is dropped along with the stored
                            // fields.
                            Constants.permissionBean = null;
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            UserHelper.setUserPost("");
                            // Resets the feature flags that startUNIApp later reads with a default
                            // of false.
                            PrefUtils.setPrefBoolean(getContext(), "applyLeave", false);
                            PrefUtils.setPrefBoolean(getContext(), "addFixRecord", false);
                            PrefUtils.setPrefBoolean(getContext(), "clockManager", false);
                            PrefUtils.setPrefBoolean(getContext(), "dispatchCar", false);
                            PrefUtils.setPrefBoolean(getContext(), "SysMonitor", false);
                            PrefUtils.setPrefBoolean(getContext(), "UserGateInOut", false);
                            // Unlike logout, clear-cache also resets is_login.
                            PrefUtils.setPrefBoolean(getContext(), "is_login", false);

                            //清空JPUSHalias
                            JPushInterface.setAlias(getActivity(), 0, "jiguang_logout");
                            // The static Http fields are nulled here, along with the token and sid
                            // they were used with.
                            Http.httpService = null;
                            Http.retrofit = null;
                            Http.client = null;
                            //清空推送的通知和停止推送服务
                            clearNoticeAndStopPush();

                            // 退出APP
                            getActivity().finish();
                            // Ends the process after finishing the activity, so all static state
                            // goes as well.
                            System.exit(0);

                        } else {
                            ToastUtils.showToast(getContext(), "清除失败");
                        }

                    }
                })
                .show();
    }

    @OnClick(R.id.btn_my_fragment_exit)
    public void onBtnMyFragmentExitClicked() {

        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setTitle("退出登录")
                .setMessage("您确定要退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // When is_save_login is set, the login name, passwords, IMEI and token are
                        // kept for the next login; everything from the sid down is always cleared.
                        if (!PrefUtils.getPrefBoolean(getContext(), "is_save_login", false)) {
                            UserHelper.setName("");
                            UserHelper.setRealPwd("");
                            UserHelper.setPwd("");
                            UserHelper.setImei("");
                            UserHelper.setToken("");

                        }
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
                        UserHelper.setUserPost("");
                        PrefUtils.setPrefBoolean(getContext(), "applyLeave", false);
                        PrefUtils.setPrefBoolean(getContext(), "addFixRecord", false);
                        PrefUtils.setPrefBoolean(getContext(), "clockManager", false);
                        PrefUtils.setPrefBoolean(getContext(), "dispatchCar", false);
                        PrefUtils.setPrefBoolean(getContext(), "SysMonitor", false);
                        PrefUtils.setPrefBoolean(getContext(), "UserGateInOut", false);

                        //清空JPUSHalias
                        JPushInterface.setAlias(getActivity(), 0, "jiguang_logout");

                        // The login screen is started before this activity finishes, so the task
                        // is never left without a screen.
                        startActivity(new Intent(getActivity(), LoginActivity.class));

                        Http.httpService = null;
                        Http.retrofit = null;
                        Http.client = null;
                        //清空推送的通知和停止推送服务
                        clearNoticeAndStopPush();

                        getActivity().finish();
                    }
                })
                .show();

    }

    // 清空推送的通知和停止推送服务
    private void clearNoticeAndStopPush() {
        // Removes the push alias with sequence 0, then cancels every notification this app is
        // showing.
        JPushInterface.deleteAlias(AbsPlatform.getApplicationContext(), 0);
        ((NotificationManager) AbsPlatform.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Runs only through the generated dispatcher once both permissions are granted.
     */
    @NeedsPermission({"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"})
    void call() {

        // The picker allows a single photo, and its result is handled in onActivityResult under
        // request code 233.
        FilePickerBuilder.getInstance().setMaxCount(1)
                .setActivityTheme(R.style.AppTheme)
                .pickPhoto(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: 选择照片的请求码
        if (requestCode == 233) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first selected path is used; an empty or missing list does nothing.
                if (photoPaths != null && photoPaths.size() > 0) {

                    String path = photoPaths.get(0);
                    // The upload starts first, and the header then shows the local file whether or
                    // not the upload succeeds.
                    commitHeader(path);

                    Picasso.with(getContext()).load(new File(path))
                            .error(R.drawable.icon_error)
                            .placeholder(R.drawable.icon_error).transform(new CircleTransform()).into(ivHeader);
                }


            }
        }
    }

    private void commitHeader(String path) {
        // Uploads the compressed copy returned by compressImage, while the header preview loads
        // the original path.
        String newPath = BitmapUtil.compressImage(path);

        // Token and sid are sent as multipart text parts next to the file part named header_img,
        // which carries the compressed file's name.
        RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), UserHelper.getToken());
        RequestBody sid = RequestBody.create(MediaType.parse("multipart/form-data"), UserHelper.getSid());
        RequestBody photoFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(newPath));
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("header_img", new File(newPath).getName(), photoFile);

        Http.getHttpService()
                .commitHeader(token, sid, photoPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {

                        Log.i("info", "commitHeader");
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(BaseHttpResult response) {

                        Log.e("code", response.getCode() + response.getMsg());
                        // Only code 0 shows the success toast; other codes and network errors are
                        // logged.
                        if (response.getCode() == 0) {

                            com.calrira.util.T.showShort(getContext(), App.context.getResources().getString(R.string.success));

                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to the generated dispatcher, which then runs call() or gives up.
        MyFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    private void showBigPic(String path) {

        // Previews the single image from index 0 with no download button; dragging up or down
        // closes it.
        ImagePreview
                .getInstance()
                .setContext(getContext())
                // 设置从第几张开始看（索引从0开始）
                .setIndex(0)
                .setShowDownButton(false)
                .setEnableDragClose(true)
                .setEnableUpDragClose(true)
                .setImage(path)
                .start();
    }

    /**
     * 启动uni-app小程序
     *
     * @param context     上下文
     * @param path        uni-app要打开的页面path
     * @param type        消息类型
     * @param messageName 消息名称
     */
    private void startUNIApp(Context context, String path, int type, String messageName) {
        try {
            // This JSON is passed to the mini-program as its launch arguments, including the
            // session token, user profile fields and service URLs.
            JSONObject object = new JSONObject();
            object.put("url", "http://203.0.113.1:1608/");
            object.put("token", UserHelper.getToken());
            object.put("id", UserHelper.getEid());
            object.put("userName", UserHelper.getUserRealName());
            object.put("gender", UserHelper.getUserSex());
            object.put("photoFileUrl", UserHelper.getUserPic());
            object.put("companyId", UserHelper.getCompanyId());
            object.put("gpsUrl", "http://203.0.113.1:1622/");
            object.put("companyTitle", UserHelper.getDeptName());
            object.put("messageType", type);
            object.put("messageName", messageName);

            boolean sysMonitor = PrefUtils.getPrefBoolean(context, "SysMonitor", false);
            boolean userGateInOut = PrefUtils.getPrefBoolean(context, "UserGateInOut", false);
            if (sysMonitor && userGateInOut) {
                object.put("viewTrack", true);
            } else {
                object.put("viewTrack", true);
            }
            // Each permission flag comes from preferences with a default of false, so after logout
            // or clear-cache all of them are false.
            object.put("applyLeave", PrefUtils.getPrefBoolean(context, "applyLeave", false));
            object.put("addFixRecord", PrefUtils.getPrefBoolean(context, "addFixRecord", false));
            object.put("clockManager", PrefUtils.getPrefBoolean(context, "clockManager", false));
            object.put("dispatchCar", PrefUtils.getPrefBoolean(context, "dispatchCar", false));
            object.put("AttendanceStatistic", PrefUtils.getPrefBoolean(context, "AttendanceStatistic", false));
            Log.e("", DCUniMPSDK.getInstance().getAppBasePath(context));
            // Opens the mini-program at the given page path with the JSON arguments, showing
            // UniAppSplashView while it loads.
            DCUniMPSDK.getInstance().startApp(context, "__UNI__XXXXXXX", UniAppSplashView.class, path, object);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "小程序启动异常");
        }
    }
}
