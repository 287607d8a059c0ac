/*
 * Binds a device to a vehicle: the user types or scans a device number, and each non-empty edit
 * sends a lookup whose reply sets deviceType and, for the "液位" type, fills the tank spinner and
 * bodiesId. The submit button then either hands video devices to EZDevicesAddWifiActivity or posts
 * a bind request, adding bodiesId as fbId for "液位" devices. carId and carName come from the
 * launching intent, so initIntentData must run before bindListener, which writes carName into the
 * name field. A token-failure reply from either request clears the stored user fields and
 * broadcasts a go-to-login action.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageAddDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.CarManageDevicesInfoBean;
import com.taldedor.firecontrol.bean.CarManageSearchDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.QRDeviceInfo;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.CommonUtil;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.google.zxing.activity.CaptureActivity;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述：车辆绑定设备界面
 */
public class CarManageBindDeviceActivity extends BaseActivity {

    /** 选择位置下拉框控件 */
    private AppCompatSpinner sp_position;
    /** 绑定设备事件控件 */
    private Button bt_submit;
    /** 输入的设备编号控件 */
    private EditText et_deviceId;

    /** 车辆id */
    private String carId;
    /** 车辆名称 */
    private String carName;
    /** 车辆名称 */
    private EditText etCarName;
    /** 选择位置 */
    private LinearLayout ll_position;
    /** 选择的罐体id */
    private String bodiesId;
    /** 选择的罐体列表 */
    private List<CarManageDevicesInfoBean.FillingBodiesBean> bodiesBeanList = new ArrayList<>();
    /** 控制下拉框显示列表 */
    private ArrayAdapter<CarManageDevicesInfoBean.FillingBodiesBean> adapter;
    /** 扫码码功能常量 */
    private static final int REQUEST_CODE_QCODE = 601;
    /** 绑定的设备类型 */
    private String deviceType = "";

    /**
     * Launches without extras, so carId and carName stay null on this screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CarManageBindDeviceActivity.class);
        context.startActivity(intent);
    }

    /** 激活界面传递车辆id */
    public static void startActivity(Context context, String CarId) {
        // The "CarId" and "CarName" keys must match the ones initIntentData reads.
        Intent intent = new Intent();
        intent.putExtra("CarId", CarId);
        intent.setClass(context, CarManageBindDeviceActivity.class);
        context.startActivity(intent);
    }

    /** 激活界面传递车辆id,车辆名称 */
    public static void startActivity(Context context, String CarId, String CarName) {
        Intent intent = new Intent();
        intent.putExtra("CarId", CarId);
        intent.putExtra("CarName", CarName);
        intent.setClass(context, CarManageBindDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registers this activity in App's list before anything else. The list is cleared first,
        // so this activity becomes its only entry.
        addSucceedClass();
        initIntentData();
        initTitleBar("绑定设备");
        // The scan icon opens CaptureActivity for a result under REQUEST_CODE_QCODE, and
        // onActivityResult turns the scanned text into a device number. Without camera access it
        // only shows a toast.
        titlebar.addAction(new TitleBar.ImageAction(R.drawable.icon_saoyisao) {
            @Override
            public void performAction(View view) {
                if (CommonUtil.isCameraCanUse()) {
                    Intent intent = new Intent(CarManageBindDeviceActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_QCODE);
                } else {
                    Toast.makeText(CarManageBindDeviceActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        etCarName = findViewById(R.id.etCarName);
        et_deviceId = findViewById(R.id.et_deviceId);
        ll_position = findViewById(R.id.ll_position);
        sp_position = findViewById(R.id.sp_position);
        bt_submit = findViewById(R.id.bt_submit);
        //绑定
        bt_submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String deviceId = et_deviceId.getText().toString();
                if (TextUtils.isEmpty(deviceId)) {
                    showToast("请输入设备编号");
                    return;
                } else {
                    // deviceType is set only by loadDeviceInfo replies and stays "" until one
                    // succeeds. Video devices are passed to EZDevicesAddWifiActivity with the
                    // device number twice plus carId, and are not bound here. All other types go
                    // to bindDevice.
                    if (deviceType.contains("视频")){
                        EZDevicesAddWifiActivity.startActivity(context, deviceId, deviceId, carId, true);
                    }else {
                        bindDevice(deviceId, carId);
                    }
                }
            }
        });
        // Must run after the views above are found and after initIntentData, because it uses
        // etCarName, et_deviceId, sp_position and carName.
        bindListener();
    }

    /**
     * 获取上个页面传递的参数
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("CarId");
            carName = intent.getStringExtra("CarName");
        }
    }

    /**
     * 遍历布局时候注册监听器的方法
     */
    private void bindListener() {
        etCarName.setText(carName);
        //创建罐体列表adapter
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bodiesBeanList);
        // The spinner shows each tank row through simple_list_item_1. It starts empty and is
        // filled only when a "液位" lookup returns tanks.
        sp_position.setAdapter(adapter);
        //下拉框选择事件
        sp_position.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A manual pick overwrites bodiesId with that tank's id, and bindDevice sends that
                // id as fbId.
                CarManageDevicesInfoBean.FillingBodiesBean item = (CarManageDevicesInfoBean.FillingBodiesBean) parent.getItemAtPosition(position);
                if (item != null) {
                    bodiesId = item.id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //输入框改变事件
        et_deviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit sends a lookup, including text set by a scan result.
                // deviceType and the spinner follow only the response for the current text.
                // Clearing the field sends nothing and keeps the previous deviceType.
                if (!TextUtils.isEmpty(s.toString())) {
                    //输入框有文字获取设备信息
                    loadDeviceInfo(s.toString(), carId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_QCODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // The scan text comes from the "qr_scan_result" extra and is trimmed before any format
            // check.
            String result = bundle.getString("qr_scan_result").trim();
            // First format: JSON text that contains the ID, IMEI, CCID and CONN keys, parsed into
            // QRDeviceInfo.
            if (!TextUtils.isEmpty(result) && result.contains("ID") && result.contains("IMEI") && result.contains("CCID") && result.contains("CONN")) {
                QRDeviceInfo infoBean = GsonUtils.fromJson(result, QRDeviceInfo.class);
                // When both CUP and CLOW trim to "03", "0303" is put in front of the ID. For
                // example, ID "A12" becomes "0303A12". Otherwise the ID is used alone.
                if (infoBean != null && !TextUtils.isEmpty(infoBean.CUP) && infoBean.CUP.trim().equals("03") && !TextUtils.isEmpty(infoBean.CLOW) && infoBean.CLOW.trim().equals("03")){
                    et_deviceId.setText("0303" + infoBean.ID);
                }else if (infoBean != null) {
                    et_deviceId.setText(infoBean.ID);
                }
            } else if (!TextUtils.isEmpty(result) && result.contains("ID") && result.contains("IMEI")) {
                // Takes the text between the first "ID" and the first "IMEI" after it (or the end),
                // then strips '=', quotes and commas. For example, ID=A12,IMEI=... gives "=A12,"
                // and then "A12".
                int idEnd = result.indexOf("ID") + 2;
                int imeiIndex = result.indexOf("IMEI", idEnd);
                String str = result.substring(idEnd, imeiIndex >= 0 ? imeiIndex : result.length());
                str = str.replace("=", "");
                str = str.replace("\"", "");
                str = str.replace(",", "");
                et_deviceId.setText(str.trim());
            } else if (!TextUtils.isEmpty(result) && result.contains("\r")) {
                // Third format: lines split by carriage returns. With at least four parts the
                // second part is used, so "X\rA12\rY\rZ" gives "A12". With fewer parts the field
                // is left unchanged.
                String[] str = result.split("\r");
                if (str.length >= 4) {
                    et_deviceId.setText(str[1]);
                }
            } else {
                // Any other text is used as it is. Each setText here fires the TextWatcher, which
                // starts a lookup.
                et_deviceId.setText(result.trim());
            }
        }
    }

    /**
     * 加载车辆设备信息
     */
    private void loadDeviceInfo(final String deviceId, String carId) {
        // The request runs on the io scheduler and the reply is delivered on the main thread, so
        // the callbacks can update views directly.
        Http.getHttpService().getCarDeviceInfo(new CarManageSearchDeviceInfoSubmitBean(deviceId, carId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageDevicesInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", String.valueOf(e.getMessage()));
                        // deviceId is the text this request was sent for. A reply for text that
                        // has since changed is dropped. For example, if "1" is typed and then
                        // "12", a late reply for "1" is ignored.
                        if (!deviceId.equals(et_deviceId.getText().toString())) {
                            return;
                        }
                        // An error resets the screen to "no type": the tank picker is hidden and
                        // bodiesId is cleared, so bindDevice sends no fbId.
                        deviceType = "";
                        //隐藏位置选择控件
                        ll_position.setVisibility(View.GONE);
                        sp_position.setVisibility(View.GONE);
                        bodiesId = "";
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageDevicesInfoBean> result) {
                        if (!deviceId.equals(et_deviceId.getText().toString())) {
                            return;
                        }
                        CarManageDevicesInfoBean carDeviceData = result.getData();
                        // equType is checked against the level, positioning and video codes in
                        // that order, and the first match wins. If none matches, the previous
                        // deviceType, picker visibility and bodiesId stay as they were.
                        if (result.getCode() == Constants.HTTP_RESULT_OK && carDeviceData != null) {
                            String equType = carDeviceData.equType;
                            if (!TextUtils.isEmpty(equType) && equType.contains(Constants.YEWEI_DEVICE_TYPE_CODE)) {//罐体
                                deviceType = "液位";
                                //显示位置选择控件
                                ll_position.setVisibility(View.VISIBLE);
                                sp_position.setVisibility(View.VISIBLE);
                                //获取罐体列表
                                List<CarManageDevicesInfoBean.FillingBodiesBean> fillingBodiesBeans = carDeviceData.fillingBodies;
                                // A "液位" device with no tanks leaves bodiesId empty, so a later
                                // bindDevice stops with "请选择罐体" before sending anything.
                                if (fillingBodiesBeans == null || fillingBodiesBeans.isEmpty()) {
                                    bodiesId = "";
                                } else {
                                    // Replaces the spinner rows and selects the first one.
                                    // bodiesId is also set directly, so it has a value even if no
                                    // selection callback fires.
                                    adapter.clear();
                                    adapter.addAll(fillingBodiesBeans);
                                    adapter.notifyDataSetChanged();
                                    sp_position.setSelection(0);
                                    bodiesId = fillingBodiesBeans.get(0).id;
                                }
                            } else if (!TextUtils.isEmpty(equType) && equType.contains(Constants.DINGWEI_DEVICE_TYPE_CODE)) {//定位
                                deviceType = "定位";
                                //隐藏位置选择控件
                                ll_position.setVisibility(View.GONE);
                                sp_position.setVisibility(View.GONE);
                                bodiesId = "";
                            } else if (!TextUtils.isEmpty(equType) && equType.contains(Constants.SHIPIN_DEVICE_TYPE_CODE)) {//视频
                                deviceType = "视频";
                                //隐藏位置选择控件
                                ll_position.setVisibility(View.GONE);
                                sp_position.setVisibility(View.GONE);
                                bodiesId = "";
                            }
                        }else if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL){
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
                        }else {
                            deviceType = "";
                            //隐藏位置选择控件
                            ll_position.setVisibility(View.GONE);
                            sp_position.setVisibility(View.GONE);
                            bodiesId = "";
                        }
                    }
                });
    }

    /** 绑定设备 */
    private void bindDevice(String deviceId, String carId){
        // The loading indicator is shown before the tank check, so that early exit has to cancel
        // it too. Every later path cancels it in a callback.
        showLoading();
        CarManageAddDeviceInfoSubmitBean bean = new CarManageAddDeviceInfoSubmitBean(deviceId, carId);
        // Only "液位" devices need a tank. Their tank id is sent as fbId, and an empty bodiesId
        // stops the bind before any request is made.
        if(deviceType.contains("液位")){
            if (TextUtils.isEmpty(bodiesId)) {
                cancelLoading();
                showToast("请选择罐体");
                return;
            }
            bean.fbId = bodiesId;
        }
        Http.getHttpService().bindCarDevices(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                        // cancelLoading is called in onNext, onError and onCompleted, so the
                        // indicator closes whichever way the request ends.
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                        cancelLoading();
                        // A successful bind closes this screen. Any other code except token
                        // failure shows the server's message, and the screen stays open.
                        if (result.getCode() == Constants.HTTP_RESULT_OK) {
                            showToast("绑定成功");
                            finish();
                        } else if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL){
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
                        }else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_add_device;
    }

    /**
     * Acts only when App's list already exists. onDestroy removes this activity from the same list
     * again.
     */
    private void addSucceedClass(){
        if (App.EZBindActivitysSucceed != null){
            App.EZBindActivitysSucceed.clear();
            App.addSucceedClass(this);
        }
    }

    @Override
    public void onDestroy(){
        App.removeSucceedClass(this);
        super.onDestroy();
    }
}
