/*
 * Collects the Wi-Fi network and password the device will be set up with. setData shows the CH
 * serial and registers a receiver; on Android P and later this waits until location permission is
 * granted. The receiver's Wi-Fi state and location-provider broadcasts feed onWifiChanged, which
 * writes the current SSID into tvWifi. Next reads that SSID and the typed password and rejects an
 * empty or unknown network or an empty password. It then forwards both, with the serials, car id
 * and car flag, to EZDevicesAddLightActivity. mReceiverRegistered links registration to the
 * unregister call in onDestroy.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;

public class EZDevicesAddWifiActivity extends BaseActivity {

    /**
     * Keys used only by this class's startActivity and initIntentData, which must agree on them.
     */
    private static final String CH_DEVICE_SERIAL = "CHDeviceSerial";
    private static final String EZ_DEVICE_SERIAL = "deviceSerial";
    private static final String CAR_ID = "CarId";
    private static final String IS_CAR = "IsCar";
    private TextView tvDeviceSerial,tvWifi;
    private EditText etWifiPsw,etVerificationCode;
    private ImageView ivDevicePic,ivWifiShow,ivPswShow;
    private Button btnNext;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the location request.
     */
    private static final int REQUEST_PERMISSION = 1;
    /**
     * CH开头的序列号
     */
    private String mCHDeviceSerial = null;
    /**
     *  萤石云视频设备序列号，不是CH开头
     */
    private String mDeviceSerial = null;
    /**
     * 车辆的id
     */
    private String mCarId = null;

    private boolean isCar;
    /**
     * Current password display mode; setPswVisible flips it before choosing the icon and
     * transformation.
     */
    private boolean isPswVisible = false;

    /**
     * Null or empty strings are left out of the intent, so initIntentData reads them back as null;
     * the car flag is always written.
     */
    public static void startActivity(Context mContext,String CHDeviceSerial,String deviceSerial,String carId,boolean isCar) {
        Intent mIntent = new Intent();
        if (!TextUtils.isEmpty(CHDeviceSerial)) {
            mIntent.putExtra(CH_DEVICE_SERIAL, CHDeviceSerial);
        }
        if (!TextUtils.isEmpty(deviceSerial)) {
            mIntent.putExtra(EZ_DEVICE_SERIAL, deviceSerial);
        }
        if (!TextUtils.isEmpty(carId)) {
            mIntent.putExtra(CAR_ID, carId);
        }
        mIntent.putExtra(IS_CAR,isCar);
        mIntent.setClass(mContext, EZDevicesAddWifiActivity.class);
        mContext.startActivity(mIntent);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCHDeviceSerial = intent.getStringExtra(CH_DEVICE_SERIAL);
            mDeviceSerial = intent.getStringExtra(EZ_DEVICE_SERIAL);
            mCarId = intent.getStringExtra(CAR_ID);
            isCar= intent.getBooleanExtra(IS_CAR,false);
        }
    }

    @Override
    protected void initView() {
        App.addSucceedClass(this);
        initIntentData();
        initTitleBar("添加设备");
        ivDevicePic = findViewById(R.id.ivDevicePic);
        tvDeviceSerial = findViewById(R.id.tvDeviceSerial);
        tvWifi=findViewById(R.id.tvWifi);
        etWifiPsw= findViewById(R.id.etWifiPsw);
        etVerificationCode= findViewById(R.id.etVerificationCode);
        ivWifiShow= findViewById(R.id.ivWifiShow);
        ivPswShow= findViewById(R.id.ivPswShow);
        btnNext= findViewById(R.id.btnNext);
        // The eye icon uses the multi-click listener, while the Wi-Fi icon and Next use the
        // single-click one.
        ivPswShow.setOnClickListener(onDoubleClickListener);
        ivWifiShow.setOnClickListener(onSingleClickListener);
        btnNext.setOnClickListener(onSingleClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ez_add_wifi_layout;
    }

    @Override
    protected void initData() {
        setData();
    }

    private void setData() {
        // If the CH serial was absent from the intent this is null, and the TextView shows
        // nothing.
        tvDeviceSerial.setText(mCHDeviceSerial);
        // From Android P the connected SSID is readable only with location permission. If it is
        // not yet granted, the receiver is registered once it is (onRequestPermissionsResult).
        if (isSDKAtLeastP()) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            } else {
                registerBroadcastReceiver();
            }
        } else {
            registerBroadcastReceiver();
        }
    }

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {

                case R.id.ivWifiShow:
                    showToast("切换WiFi");
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    break;
                case R.id.btnNext:
                    // tvWifi holds only what onWifiChanged last wrote. If the receiver never ran,
                    // the name is empty and the check below stops here.
                    String wifiName= tvWifi.getText().toString();
                    String wifiPsw=etWifiPsw.getText().toString();
                    // Android reports "<unknown ssid>" when the network name cannot be read, for
                    // example without location access, so it counts as no selection.
                    if(TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)){
                        showToast("请选择WiFi");
                        return;
                    }
                    if(TextUtils.isEmpty(wifiPsw)){
                        showToast("密码不能为空");
                        return;
                    }
                    // Passes the name and password exactly as shown and typed; nothing is trimmed.
                    EZDevicesAddLightActivity.startActivity(EZDevicesAddWifiActivity.this,mCHDeviceSerial,mDeviceSerial,wifiName,wifiPsw,mCarId,isCar);
                    break;
            }
        }
    };


    private OnMultiClickListener onDoubleClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {

                case R.id.ivPswShow:
                    setPswVisible();
                    break;
            }
        }
    };

    private void setPswVisible() {
        // Flips first, then applies the new state: true shows plain text, false masks the field
        // again.
        isPswVisible = !isPswVisible;
        if (isPswVisible) {
            ivPswShow.setImageResource(R.drawable.icon_xianshimima);
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            etWifiPsw.setTransformationMethod(method);
        } else {
            ivPswShow.setImageResource(R.drawable.icon_buxianshimima);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            etWifiPsw.setTransformationMethod(method);
        }

        //并且将光标的位置定位
        CharSequence content = etWifiPsw.getText();
        // Puts the cursor after the last character, for example position 8 for an 8-character
        // password, so typing continues at the end after the switch. EditText text is Editable, so
        // the Spannable cast holds.
        if (content != null) {
            Spannable textSpan = (Spannable) content;
            Selection.setSelection(textSpan, content.length());
        }
    }

    /**
     * 检查是否为Android P及以上
     */
    private boolean isSDKAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Both handled actions end in onWifiChanged with the connection info current at that moment.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action carries nothing to match, so it is ignored.
            if (action == null) {
                return;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    // Prefers the WifiInfo carried by the broadcast and asks WifiManager only when
                    // that extra is absent.
                    if (intent.hasExtra(WifiManager.EXTRA_WIFI_INFO)) {
                        wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    } else {
                        wifiInfo = wifiManager.getConnectionInfo();
                    }
                    onWifiChanged(wifiInfo);
                    break;
                // Turning location on or off can change whether the SSID is readable, so the
                // current info is fetched again.
                case "android.location.PROVIDERS_CHANGED":
                    onWifiChanged(wifiManager.getConnectionInfo());
                    break;
            }
        }
    };

    /**
     * Set only after registerReceiver, so onDestroy never unregisters a receiver that was not
     * registered, which would throw.
     */
    private boolean mReceiverRegistered = false;

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The location-provider action is added only on P and later, where reading the SSID
        // depends on location.
        if (isSDKAtLeastP()) {
            filter.addAction("android.location.PROVIDERS_CHANGED");
        }
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so index 0 is location. If it is denied, the receiver
        // stays unregistered, tvWifi stays empty, and Next keeps asking for a Wi-Fi.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerBroadcastReceiver();
        }
    }

    private void onWifiChanged(WifiInfo info) {
        // getSSID wraps a readable name in double quotes. Stripping them turns the quoted Office
        // into plain Office, for display and for the next step.
        String ssid = info.getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            ssid = ssid.replace("\"", "");
        }
        tvWifi.setText(ssid);
        // On P and later, a disabled location service is another reason the SSID may be unknown,
        // so the user is warned.
        if (isSDKAtLeastP()) {
            checkLocation();
        }
    }

    /**
     * Location counts as available when either GPS or the network provider is on; for example, GPS
     * off and network on shows no toast. A null LocationManager counts as unavailable.
     */
    private void checkLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean available = false;
        if (locationManager != null) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                available = true;
            }
        }
        if (!available) {
            showToast("位置信息(GPS)不可用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver is never registered when location permission was refused.
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }
        App.removeSucceedClass(this);
    }
}
