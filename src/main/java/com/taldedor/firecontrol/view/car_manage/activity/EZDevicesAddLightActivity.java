/*
 * Shows the indicator-light step of the device-adding flow. It copies the device serials, the
 * chosen Wi-Fi name and password, the car id and the car flag from its intent into fields. On Next
 * it passes all of them unchanged to EZDevicesAddConnectingActivity. The tip text opens
 * EZDevicesAddResetActivity instead, which needs none of this data. The activity hands itself to
 * App's succeed and fail lists in initView and removes itself from both in onDestroy.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;

/**
 * @Description 观察绑定灯的问题，指示灯
 */
public class EZDevicesAddLightActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and initIntentData; a key renamed in one place only would
     * leave the field null after launch.
     */
    private static final String CH_DEVICE_SERIAL = "CHDeviceSerial";
    private static final String EZ_DEVICE_SERIAL = "ezDeviceSerial";
    private static final String WIFI_NAME = "wifiName";
    private static final String WIFI_PSW = "wifiPsw";
    private static final String CAR_ID ="CarId";
    private static final String IS_CAR ="IsCar";
    private Button btnNext;
    private TextView tvTip;
    private String mCHDeviceSerial = null;
    private String mDeviceSerial; //萤石云设备序列号，不是CH开头
    private String mWifiName;
    private String mWifiPsw;
    private String mCarId;
    private boolean isCar;
    /**
     * Builds the launch intent. Null or empty strings are left out, so initIntentData reads them
     * back as null rather than as empty text.
     */
    public static void startActivity(Context mContext,String CHDeviceSerial,String deviceSerial,String wifiName,String wifiPassword,String mcarId,boolean isCar) {
        Intent mIntent = new Intent();
        if (!TextUtils.isEmpty(CHDeviceSerial)) {
            mIntent.putExtra(CH_DEVICE_SERIAL, CHDeviceSerial);
        }
        if (!TextUtils.isEmpty(deviceSerial)) {
            mIntent.putExtra(EZ_DEVICE_SERIAL, deviceSerial);
        }
        if(!TextUtils.isEmpty(mcarId)){
            mIntent.putExtra(CAR_ID, mcarId);
        }
        if (!TextUtils.isEmpty(wifiName)) {
            mIntent.putExtra(WIFI_NAME, wifiName);
        }
        if (!TextUtils.isEmpty(wifiPassword)) {
            mIntent.putExtra(WIFI_PSW, wifiPassword);
        }
        // The car flag is always written, so getBooleanExtra's default of false applies only when
        // another intent starts this screen.
        mIntent.putExtra(IS_CAR,isCar);
        mIntent.setClass(mContext, EZDevicesAddLightActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Fills the fields once per launch; the click handler reads them later, so this must run
     * before Next can be pressed.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCHDeviceSerial = intent.getStringExtra(CH_DEVICE_SERIAL);
            mDeviceSerial = intent.getStringExtra(EZ_DEVICE_SERIAL);
            mWifiName = intent.getStringExtra(WIFI_NAME);
            mWifiPsw = intent.getStringExtra(WIFI_PSW);
            mCarId= intent.getStringExtra(CAR_ID);
            isCar= intent.getBooleanExtra(IS_CAR,false);
        }
    }


    @Override
    protected void initView() {
        // Paired with removeSucceedClass in onDestroy so the list does not keep a finished
        // activity.
        App.addSucceedClass(this);
        addFailClass();
        initIntentData();
        initTitleBar("添加设备");
        btnNext = findViewById(R.id.btnNext);
        tvTip= findViewById(R.id.tvTip);
        btnNext.setOnClickListener(onSingleClickListener);
        tvTip.setOnClickListener(onSingleClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ez_add_light_layout;
    }

    @Override
    protected void initData() {
        setData();
    }

    /**
     * Acts only when the fail list exists. It is emptied first, so this activity becomes its sole
     * entry. If the list is null, nothing is added, and the removeFailClass call in onDestroy then
     * has nothing of this activity to remove.
     */
    private void addFailClass() {
        if (App.EZBindActivitysFail != null) {
            App.EZBindActivitysFail.clear();
            App.addFailClass(this);
        }
    }

    private void setData() {

    }

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {

                case R.id.btnNext:
                    // Forwards the values read in initIntentData as they are; any that were absent
                    // from this screen's intent are passed on as null.
                    EZDevicesAddConnectingActivity.startActivity(EZDevicesAddLightActivity.this, mCHDeviceSerial, mDeviceSerial, mWifiName, mWifiPsw,mCarId,isCar);
                    break;
                case R.id.tvTip:
                    // Opens the reset instructions without extras; finishing that screen brings
                    // the user back here with all fields intact.
                    EZDevicesAddResetActivity.startActivity(EZDevicesAddLightActivity.this);
                    break;
            }
        }
    };

    private OnMultiClickListener onDoubleClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    /**
     * Undoes both registrations made in initView and addFailClass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeSucceedClass(this);
        App.removeFailClass(this);
    }
}
