/*
 * Screen that binds a device number to a car ID. The number comes from typing or from a QR scan,
 * and a scan result is written into the same field. Each non-empty change to that field calls
 * loadDeviceInfo. The matching reply sets deviceType and, for devices marked "液位", fills the
 * spinner and sets bodiesId. On submit, a deviceType containing "视频" goes to bindDeviceAllType,
 * and any other type goes to bindDevice, which requires bodiesId for "液位". A successful bind shows
 * a toast and finishes the screen. On creation the activity registers itself in
 * App.EZBindActivitysSucceed, and onDestroy removes it.
 */
package com.taldedor.firecontrol.view.camp_video.activity;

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
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.CommonUtil;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.google.zxing.activity.CaptureActivity;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆管理，绑定设备页
 */

public class CampVideoBindDeviceActivity extends BaseActivity {

    /**
     * Request code for the scanner activity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_QCODE = 601;
    private EditText etCarName, et_deviceId;
    private Button bt_submit;
    /**
     * The list backing the spinner adapter. The adapter's clear and addAll change this list.
     */
    private List<CarManageDevicesInfoBean.FillingBodiesBean> bodiesBeanList = new ArrayList<>();
    private ArrayAdapter<CarManageDevicesInfoBean.FillingBodiesBean> adapter;
    private AppCompatSpinner sp_position;
    private LinearLayout ll_position;
    /**
     * Starts as "", so every contains check fails until a lookup reply arrives, and submit goes to
     * bindDevice with no body ID.
     */
    private String deviceType = "";
    /**
     * Null when the screen is opened with the no-argument startActivity. It is then passed on as
     * null to lookups and binds.
     */
    private String carId;
    private String carName;
    /**
     * Set either by the spinner listener or by a lookup reply. It must be non-empty only when
     * deviceType contains "液位".
     */
    private String bodiesId;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CampVideoBindDeviceActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String carId) {
        Intent intent = new Intent();
        intent.putExtra("CarId", carId);
        intent.setClass(context, CampVideoBindDeviceActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String carId, String carName) {
        Intent intent = new Intent();
        intent.putExtra("CarId", carId);
        intent.putExtra("CarName", carName);
        intent.setClass(context, CampVideoBindDeviceActivity.class);
        context.startActivity(intent);
    }

    /**
     * addSucceedClass runs first. initIntentData must come before bindListener, which puts carName
     * into etCarName.
     */
    @Override
    protected void initView() {
        addSucceedClass();
        initIntentData();
        initTitleBar("绑定设备");
        titlebar.addAction(new TitleBar.ImageAction(R.drawable.icon_saoyisao) {
            @Override
            public void performAction(View view) {
                // The scanner is started only when the camera check passes. Its result comes back
                // in onActivityResult under REQUEST_CODE_QCODE.
                boolean cameraCanUse = CommonUtil.isCameraCanUse();
                if (cameraCanUse) {
                    Intent intent2 = new Intent(CampVideoBindDeviceActivity.this, CaptureActivity.class);
                    startActivityForResult(intent2, REQUEST_CODE_QCODE);
                } else {
                    Toast.makeText(CampVideoBindDeviceActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        etCarName = findViewById(R.id.etCarName);
        et_deviceId = findViewById(R.id.et_deviceId);

        ll_position = findViewById(R.id.ll_position);
        sp_position = findViewById(R.id.sp_position);
        bt_submit = findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceId = et_deviceId.getText().toString();
                if (TextUtils.isEmpty(deviceId)) {
                    showToast("请输入设备编号");
                    return;
                }
                // Only a type containing "视频" uses the combined bind. "液位", "定位" and the empty
                // type all go to bindDevice.
                if (deviceType.contains("视频")) {
                    bindDeviceAllType(deviceId, carId);
                } else {
                    bindDevice(deviceId, carId);
                }
            }
        });
        bindListener();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("CarId");
            carName = intent.getStringExtra("CarName");
        }
    }

    private void bindListener() {
        etCarName.setText(carName);

        // simple_list_item_1 shows each item's toString text in one row.
        adapter = new ArrayAdapter<CarManageDevicesInfoBean.FillingBodiesBean>(context, android.R.layout.simple_list_item_1, bodiesBeanList);
        sp_position.setAdapter(adapter);
        sp_position.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CarManageDevicesInfoBean.FillingBodiesBean item = (CarManageDevicesInfoBean.FillingBodiesBean) parent.getItemAtPosition(position);
                if (item != null) {
                    // Keeps bodiesId in step with the body the user picks, replacing the
                    // first-item default set by the lookup reply.
                    bodiesId = item.id;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_deviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit sends a lookup, so typing an ID sends one request per
                // keystroke. deviceType is set only by the reply for the current text.
                if (!TextUtils.isEmpty(s.toString())) {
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
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE_QCODE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String result = bundle.getString("qr_scan_result").trim();
            // Branches are tried in order. The first branch handles text holding all four keys,
            // which is parsed as JSON into QRDeviceInfo.
            if (!TextUtils.isEmpty(result) && result.contains("ID") && result.contains("IMEI") && result.contains("CCID") && result.contains("CONN")) {
                QRDeviceInfo qrDeviceInfo = GsonUtils.fromJson(result, QRDeviceInfo.class);
                // When CUP and CLOW both trim to "03", the ID gets the prefix "0303". For example,
                // ID 12345 becomes "030312345". Any other parsed value is used without a prefix.
                if (qrDeviceInfo != null && !TextUtils.isEmpty(qrDeviceInfo.CUP) && qrDeviceInfo.CUP.trim().equals("03") && !TextUtils.isEmpty(qrDeviceInfo.CLOW) && qrDeviceInfo.CLOW.trim().equals("03")) {
                    et_deviceId.setText("0303" + qrDeviceInfo.ID);
                } else if (qrDeviceInfo != null) {
                    et_deviceId.setText(qrDeviceInfo.ID);
                }

            } else if (!TextUtils.isEmpty(result) && result.contains("ID") && result.contains("IMEI")) {
                // Takes the text between the first "ID" and the first "IMEI" after it, then strips '=', '"'
                // and ','. For example, ID="123",IMEI=9 gives "123". When no "IMEI" follows "ID",
                // the text runs to the end.
                int idEnd = result.indexOf("ID") + ("ID".length());
                int imeiIndex = result.indexOf("IMEI", idEnd);
                String substring = result.substring(idEnd, imeiIndex >= 0 ? imeiIndex : result.length());
                String value = substring.replace("=", "").replace("\"", "").replace(",", "");
                et_deviceId.setText(value.trim());
            } else if (!TextUtils.isEmpty(result) && result.contains("\r")) {
                // Splits the text on carriage returns and takes the second part when there are at
                // least four parts. For example, "A\rB\rC\rD" gives "B". With fewer parts the
                // field is left unchanged.
                String[] qrOld = result.split("\r");
                if (qrOld.length >= 4) {
                    et_deviceId.setText(qrOld[1]);
                }
            } else {
                // Any other text is used as scanned. Every setText in this method fires the
                // TextWatcher, which starts a lookup for the new number.
                et_deviceId.setText(result.trim());
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camp_video_add_device;
    }

    /**
     * Nothing is loaded when the screen opens. Device data arrives only through lookups triggered
     * by the device number field.
     */
    @Override
    protected void initData() {
    }


    /**
     * 根据设备编号获取设备信息
     */
    private void loadDeviceInfo(final String deviceId, String carId) {
        // Sends the device number together with carId. The reply is delivered on the main thread,
        // where it changes views and fields.
        Http.getHttpService().getCarDeviceInfo(new CarManageSearchDeviceInfoSubmitBean(deviceId, carId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageDevicesInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", String.valueOf(e.getMessage()));
                        // Drops a reply for text that is no longer in the field. For example,
                        // typing "12" sends lookups for "1" and "12"; if the reply for "1" arrives
                        // last, it is ignored and leaves the state set for "12".
                        if (!deviceId.equals(et_deviceId.getText().toString())) {
                            return;
                        }
                        // After an error the type is reset and the body picker hidden, so a submit
                        // then goes to bindDevice without bodiesId.
                        deviceType = "";
                        ll_position.setVisibility(View.GONE);
                        sp_position.setVisibility(View.GONE);
                        bodiesId = "";

                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageDevicesInfoBean> result) {
                        if (!deviceId.equals(et_deviceId.getText().toString())) {
                            return;
                        }
                        CarManageDevicesInfoBean data = result.getData();
                        if (result.getCode() == Constants.HTTP_RESULT_OK && data != null) {
                            String equType = data.equType;

                            // Type codes are checked in the order "液位", "定位", "视频", and the first
                            // match wins. If equType matches none of them, deviceType and bodiesId
                            // keep their earlier values.
                            if (!TextUtils.isEmpty(equType) && equType.contains(Constants.YEWEI_DEVICE_TYPE_CODE)) {
                                deviceType = "液位";
                                ll_position.setVisibility(View.VISIBLE);
                                sp_position.setVisibility(View.VISIBLE);
                                List<CarManageDevicesInfoBean.FillingBodiesBean> fillingBodiesBeans = data.fillingBodies;
                                if (fillingBodiesBeans != null && !fillingBodiesBeans.isEmpty()) {
                                    // Replaces the spinner items with this device's bodies and
                                    // selects the first one. bodiesId is set here directly, so it
                                    // holds the first body's ID even if no selection event
                                    // follows.
                                    adapter.clear();
                                    adapter.addAll(fillingBodiesBeans);
                                    adapter.notifyDataSetChanged();
                                    sp_position.setSelection(0);
                                    bodiesId = fillingBodiesBeans.get(0).id;
                                } else {
                                    // With no bodies, bodiesId is cleared, so bindDevice will
                                    // refuse to submit a "液位" device.
                                    bodiesId = "";
                                }

                            } else if (!TextUtils.isEmpty(equType) && equType.contains(Constants.DINGWEI_DEVICE_TYPE_CODE)) {
                                deviceType = "定位";
                                ll_position.setVisibility(View.GONE);
                                sp_position.setVisibility(View.GONE);
                                bodiesId = "";
                            } else if (!TextUtils.isEmpty(equType) && equType.contains(Constants.SHIPIN_DEVICE_TYPE_CODE)) {
                                deviceType = "视频";
                                ll_position.setVisibility(View.GONE);
                                sp_position.setVisibility(View.GONE);
                                bodiesId = "";
                            }
                        } else {
                            // The token-failure code leaves deviceType and the picker as they
                            // were. Every other code resets them.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                deviceType = "";
                                ll_position.setVisibility(View.GONE);
                                sp_position.setVisibility(View.GONE);
                                bodiesId = "";
                            }
                        }
                    }
                });
    }

    /**
     * 绑定设备
     */
    private void bindDevice(String deviceId, String carId) {
        // The loading indicator is shown before the checks, so the early return below has to
        // cancel it.
        showLoading();
        CarManageAddDeviceInfoSubmitBean carManageAddDeviceInfoSubmitBean = new CarManageAddDeviceInfoSubmitBean(deviceId, carId);

        // A "液位" device needs a selected body, whose ID is sent as fbId. Other types are sent with
        // only the device number and carId.
        if (deviceType.contains("液位")) {
            if (TextUtils.isEmpty(bodiesId)) {
                cancelLoading();
                showToast("请选择罐体");
                return;
            }
            carManageAddDeviceInfoSubmitBean.fbId = bodiesId;
        }

        Http.getHttpService().bindCarDevices(carManageAddDeviceInfoSubmitBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult>() {
            @Override
            public void onCompleted() {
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
                if (result.getCode() == Constants.HTTP_RESULT_OK) {
                    showToast("绑定成功");
                    finish();
                } else {
                    if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                        Intent intent = new Intent();
                        intent.setAction("com.taldedor.firecontrol.tologin");
                        App.context.sendBroadcast(intent);
                        Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                    } else {
                        // Failure codes other than token failure show the server's message text.
                        showToast(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Empties the shared list and adds this activity, but only when the list exists. onDestroy
     * removes the activity again.
     */
    private void addSucceedClass() {
        if (App.EZBindActivitysSucceed != null) {
            App.EZBindActivitysSucceed.clear();
            App.addSucceedClass(this);
        }
    }

    /**
     * 绑定设备(综合)
     */
    private void bindDeviceAllType(String code, String carId) {
        // code is the device number and carId is sent as bindValue with bindType "2".
        showLoading();
        // Unlike bindDevice, this request carries no body ID, and a failure shows a fixed toast
        // instead of the server's message.
        Submit submit = new Submit();
        submit.bindType = "2";
        submit.bindValue = carId;
        submit.code = code;

        Http.getHttpService().bindDivice(submit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult>() {
            @Override
            public void onCompleted() {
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
                if (result.getCode() == Constants.HTTP_RESULT_OK) {
                    showToast("绑定成功");
                    finish();
                } else {
                    if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                        Intent intent = new Intent();
                        intent.setAction("com.taldedor.firecontrol.tologin");
                        App.context.sendBroadcast(intent);
                        Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                    } else {
                        showToast("绑定失败");
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // The activity is removed from the shared list before the base class finishes destruction.
        App.removeSucceedClass(this);
        super.onDestroy();
    }
}
