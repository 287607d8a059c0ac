/*
 * Binds a device of one of four kinds to the current user, or unbinds it, through the
 * operateDevice request. The device identifier comes from a QR scan, or for kind 3 from a
 * Bluetooth scan list. initData reads the kind and the current binding from the intent. initTitle
 * then picks the request type and, for kind 3 only, adds a scan action and starts Bluetooth
 * discovery after a permission check. Found devices arrive through a broadcast receiver that posts
 * to MyHandler to refresh the list, and a successful request posts a MessageEvent and closes the
 * screen.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseBean;
import com.taldedor.firecontrol.bean.DeviceBean;
import com.taldedor.firecontrol.helper.MessageEvent;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.CommonUtil;
import com.taldedor.firecontrol.util.StringUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.google.zxing.activity.CaptureActivity;
import com.calrira.helper.UserHelper;
import com.calrira.util.T;
import com.calrira.view.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindDeviceForQRActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.btn_unbind)
    Button btn_unbind;
    @BindView(R.id.device_imei)
    TextView device_imei;
    @BindView(R.id.ll_ibcon)
    LinearLayout ll_ibcon;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    @BindView(R.id.ibcon_code)
    EditText ibcon_code;
    @BindView(R.id.foundList)
    ListView foundList;

    /**
     * Request code for the scanner activity; doNext also reads permission result code 1 as the
     * camera permission.
     */
    private int REQUEST_CODE = 1;
    /**
     * This hides Activity.RESULT_OK (-1) inside this class. onActivityResult accepts only 161 from
     * the scanner, and -1 only as the answer to the enable-Bluetooth prompt.
     */
    private int RESULT_OK = 161;
    /**
     * Both permissions are requested together under code 321, and both are checked before
     * discovery.
     */
    private String[] permissions = {permission.BLUETOOTH, permission.ACCESS_COARSE_LOCATION};

    /**
     * Taken from data.flag. It makes the button unbind when true and bind when false; it is not
     * changed afterwards because every success calls finish.
     */
    private boolean is_bind;
    /**
     * Kind index 0 to 3 read from the "type" extra; it is sent back in each MessageEvent so the
     * receiver can tell which kind changed.
     */
    private int pos;
    /**
     * Must be present: initData dereferences it at once, so a missing "is_bind" extra throws a
     * NullPointerException.
     */
    private DeviceBean.Data data;
    /**
     * Request type sent with operateDevice, set by initTitle: pos 0→4, 1→5, 2→6, 3→7; any other
     * pos leaves it 0.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device_for_qr;
    }

    @Override
    protected void initData() {
        // The extra names are crossed: "type" holds the kind index and "is_bind" holds the whole
        // DeviceBean.Data.
        pos = getIntent().getIntExtra("type", 0);
        data = (DeviceBean.Data) getIntent().getSerializableExtra("is_bind");
        is_bind = data.flag;
        if (!TextUtils.isEmpty(data.imei)) device_imei.setText(data.imei);
        //0智能手环、1 运动衣 、2汽车 、3 作训手表
        initTitle(pos);
        myHandler = new MyHandler(this);
    }

    /**
     * Only kind 3 swaps the number row for the editable code field, adds the title-bar scan action
     * and starts Bluetooth; kinds 0 to 2 get their identifier only from the scanner opened by the
     * button.
     */
    private void initTitle(int position) {
        if (position == 0) {
            initTitleBar("智能手环");
            type = 4;
        } else if (position == 1) {
            initTitleBar("运动衣");
            type = 5;
        } else if (position == 2) {
            initTitleBar("汽车");
            type = 6;
        } else if (position == 3) {
            initTitleBar("作训手表");
            type = 7;
            ll_num.setVisibility(View.GONE);
            ll_ibcon.setVisibility(View.VISIBLE);
            if (is_bind) {
                ibcon_code.setHint("已绑定设备");
            } else {
                ibcon_code.setHint("请绑定设备");
            }
            titlebar.addAction(new TitleBar.ImageAction(R.drawable.saoyisao) {
                @Override
                public void performAction(View view) {
                    // Scanning is offered only while unbound; for kind 3 the result fills
                    // ibcon_code instead of being sent (see onActivityResult).
                    if (!is_bind) {
                        if (CommonUtil.isCameraCanUse()) {
                            Intent intent = new Intent(
                                    BindDeviceForQRActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            Toast.makeText(BindDeviceForQRActivity.this,
                                    "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BindDeviceForQRActivity.this, "已绑定设备！", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            // initBluetooth must run first so btAdapter is set when getBluetoothList checks it. If
            // Bluetooth is off, the enable prompt is answered under REQUEST_OPEN_BT.
            initBluetooth();
            getBluetoothData();
        }
        // The label is set for every kind and matches the branch btnUnbindEquip will take.
        if (is_bind) {
            btn_unbind.setText("解除绑定");
        } else {
            btn_unbind.setText("绑定");
        }
        ibcon_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ibcon_code.setCursorVisible(true);
            }
        });
    }

    /**
     * Three cases. Unbound kind 3 sends the text in ibcon_code. Unbound kinds 0 to 2 open the
     * scanner, whose result is sent from onActivityResult. Any bound kind unbinds by sending an
     * empty identifier.
     */
    @OnClick(R.id.btn_unbind)
    public void btnUnbindEquip(View view) {

        if (!is_bind && pos == 3) {
            // An empty field, meaning nothing was scanned, picked or typed, only shows a toast and
            // sends nothing.
            if (!TextUtils.isEmpty(ibcon_code.getText().toString())) {
                addDevice(ibcon_code.getText().toString());
            } else {
                Toast.makeText(this, "请选择要绑定的设备！", Toast.LENGTH_SHORT).show();
            }
        } else if (!is_bind) {
            if (CommonUtil.isCameraCanUse()) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // An empty identifier means unbind; addDevice tells its outcomes apart by this same
            // emptiness.
            addDevice("");
        }

    }

    /**
     * The request runs on the io scheduler and reports on the main thread. An empty imei is
     * treated as unbind and a non-empty one as bind, and the server code 0 means success. This
     * gives four onNext outcomes plus an error toast.
     */
    private void addDevice(final String imei) {
        Log.e("tag", "imei.." + imei);
        Http.getRetrofit().create(HttpService.class).operateDevice(UserHelper.getToken(), UserHelper.getSid(), imei, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures land here; the message depends only on
                        // whether this was a bind or an unbind.
                        if (TextUtils.isEmpty(imei)) {
                            Toast.makeText(BindDeviceForQRActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.isEmpty(imei)) {
                            Toast.makeText(BindDeviceForQRActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        Log.e("tag", "baseBean.." + baseBean.getCode() + baseBean.getMsg());
                        if (baseBean.getCode() == 0 && !TextUtils.isEmpty(imei)) {
                            ToastUtils.showLongToast(BindDeviceForQRActivity.this, "手环绑定成功");
                            btn_unbind.setText("解除绑定");
                            // Other screens learn of the change through EventBus with (pos, true);
                            // finish then closes this screen.
                            EventBus.getDefault().post(new MessageEvent(pos, true));
                            finish();

                        } else if (baseBean.getCode() == 0 && TextUtils.isEmpty(imei)) {
                            ToastUtils.showLongToast(BindDeviceForQRActivity.this, "手环解绑成功");
                            btn_unbind.setText("绑定");
                            // Same event with false, so subscribers mark this kind as unbound.
                            EventBus.getDefault().post(new MessageEvent(pos, false));

                            finish();
                        } else if (baseBean.getCode() != 0 && TextUtils.isEmpty(imei)) {
                            // On a failed unbind, this one server message is reported as the
                            // device already being unbound rather than as an error.
                            if (baseBean.getMsg().equals("删除失败")) {
                                Toast.makeText(BindDeviceForQRActivity.this, "手环已解绑", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BindDeviceForQRActivity.this, "解绑失败..." + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (baseBean.getCode() != 0 && !TextUtils.isEmpty(imei)) {
                            Toast.makeText(BindDeviceForQRActivity.this, "绑定失败..." + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 321 is the Bluetooth and location request made by getBluetoothData and repeated below.
        if (requestCode == 321) {
            // Below API 23 nothing is done here, since permissions are granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the first result is checked. On denial, if no
                // rationale would be shown (the user chose not to be asked again), the user is
                // pointed to settings. Otherwise the request is repeated.
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getBluetoothList();
                } else {
                    boolean show = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!show) {
                        Toast.makeText(this, "请到设置界面开启蓝牙权限", Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityCompat.requestPermissions(this, permissions, 321);
                    }
                }
            }
        } else {
            // Any other request code, such as the camera's 1, goes to doNext.
            doNext(requestCode, grantResults);
        }
    }

    /**
     * zxing二维码扫描
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "frage---scanResult..");
        // The enable-Bluetooth prompt. Discovery is restarted only if the receiver exists, meaning
        // getBluetoothList has already run.
        if (requestCode == REQUEST_OPEN_BT) {
            if (resultCode == android.app.Activity.RESULT_OK && mReceiver != null) {
                btAdapter.startDiscovery();
            }
            return;
        }
        // This compares against the field (161). The enable-Bluetooth prompt answers with -1 and
        // is handled above. data and its extras are assumed present when 161 arrives.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            // For kind 3 the scanned code only fills the field, and the user confirms with the
            // button; other kinds bind at once with it.
            if (pos == 3) {
                ibcon_code.setText(scanResult);
            } else {
                addDevice(scanResult);
            }
        }
    }

    /**
     * Only warns when the camera permission is denied; a grant does nothing here, so the user must
     * press the button again.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stays null when the device has no Bluetooth, and the later null checks depend on this.
     */
    private BluetoothAdapter btAdapter;
    /**
     * Recreated by each getBluetoothList call; the receiver appends to it and MyHandler shows it.
     */
    private List<BluetoothDevice> foundDevices;
    /**
     * Non-null only after registerBroadReceiver; onActivityResult and onDestroy test it before
     * use.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Message codes for MyHandler. Only FOUND_DEVICE, CONNECT_FAIL and CONNECT_INTERRUPT have
     * effects; START_DISCOVERY and FINISH_DISCOVERY are posted but have no case, so they do
     * nothing.
     */
    private static final int FOUND_DEVICE = 1;
    private static final int START_DISCOVERY = 2;
    private static final int FINISH_DISCOVERY = 3;
    private static final int CONNECT_FAIL = 4;
    private static final int CONNECT_SUCCEED_P = 5;
    private static final int CONNECT_SUCCEED_N = 6;
    private static final int RECEIVE_MSG = 7;
    private static final int SEND_MSG = 8;
    public static final int CONNECT_INTERRUPT = 101;
    /**
     * Static, so shared by every instance; MyHandler sets it to false on a connection failure or
     * interruption.
     */
    public static boolean connFlag;
    private MyHandler myHandler;

    /**
     * 蓝牙搜索数据
     */
    private void getBluetoothData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested together, and the answer comes
            // back under 321.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 321);
            } else {
                getBluetoothList();
            }
        } else {
            getBluetoothList();
        }
    }

    /**
     * 获取蓝牙适配器，未开启时请求开启蓝牙
     */
    private void initBluetooth() {

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            Toast.makeText(this, "此设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        // Discovery is still started by getBluetoothList. After the user answers the prompt,
        // onActivityResult starts it again.
        if (!btAdapter.isEnabled()) {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(i,REQUEST_OPEN_BT);
        }
    }

    /**
     * Shares the value 101 with CONNECT_INTERRUPT without clashing, because one is an activity
     * request code and the other a Handler message code.
     */
    private final int REQUEST_OPEN_BT = 101;

    /**
     * 获取蓝牙数据
     */
    private void getBluetoothList() {
        if (btAdapter == null) {
            return;
        }
        // Cancelling first makes a discovery that is already running start over.
        btAdapter.cancelDiscovery();
        btAdapter.startDiscovery();
        // A new list and adapter drop devices found by any earlier scan.
        foundDevices = new ArrayList<BluetoothDevice>();
        foundList.setAdapter(new com.taldedor.firecontrol.view.main_adapter.BluetoothAdapter(this,foundDevices));
        foundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                BluetoothDevice bd = (BluetoothDevice) adapterView.getItemAtPosition(i);
                // The picked device's address, passed through StringUtils.removeAllSign with ":",
                // becomes the code that the button later sends.
                ibcon_code.setText(StringUtils.removeAllSign(bd.getAddress(),":"));
            }
        });
        registerBroadReceiver();
    }

    /**
     * 注册监听器
     */
    private void registerBroadReceiver() {
        // Registered without a handler, so onReceive runs on the main thread. A device is added
        // only if its address is new, and the list view is then refreshed through MyHandler.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.e("actionStr", action);
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {

                    BluetoothDevice bd = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (!isFoundDevices(bd)) {
                        foundDevices.add(bd);
                    }
                    // Sent for duplicates too, so every ACTION_FOUND rebuilds the list adapter.
                    myHandler.sendEmptyMessage(FOUND_DEVICE);

                } else if (action
                        .equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                    myHandler.sendEmptyMessage(START_DISCOVERY);
                } else if (action
                        .equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    myHandler.sendEmptyMessage(FINISH_DISCOVERY);
                }

            }
        };
        IntentFilter filterFound = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        IntentFilter filterStarted = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        IntentFilter filterFinished = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // One receiver is registered under three filters; the single unregisterReceiver in
        // onDestroy removes all of them.
        registerReceiver(mReceiver, filterFound);
        registerReceiver(mReceiver, filterStarted);
        registerReceiver(mReceiver, filterFinished);
    }

    /**
     * Linear scan by address: with three devices listed, a new device costs three comparisons. A
     * null or empty list gives false.
     */
    private boolean isFoundDevices(BluetoothDevice bd) {
        if (foundDevices != null && !foundDevices.isEmpty()) {
            for (BluetoothDevice foundbd : foundDevices) {
                if (bd.getAddress().equals(foundbd.getAddress())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Starts the device list, as the granted branch for code 321 does.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        getBluetoothList();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        T.showShort(this, "请打开蓝牙权限");
    }

    /**
     * Holds the activity only through a WeakReference so queued messages do not keep it alive. It
     * is built on the main thread in initData, so messages are handled there.
     */
    static class MyHandler extends Handler {
        WeakReference<BindDeviceForQRActivity> mWeakReference;

        public MyHandler(BindDeviceForQRActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BindDeviceForQRActivity bindDeviceForQRActivity = mWeakReference.get();
            switch (msg.what) {
                case FOUND_DEVICE:
                    // Rebuilds the adapter over the shared foundDevices list, so the list view
                    // shows every device collected so far.
                    bindDeviceForQRActivity.foundList
                            .setAdapter(new com.taldedor.firecontrol.view.main_adapter.BluetoothAdapter(
                                    bindDeviceForQRActivity,
                                    bindDeviceForQRActivity.foundDevices));
                    break;

                case CONNECT_INTERRUPT:
                    Toast.makeText(bindDeviceForQRActivity, "连接已断开,请重新连接", Toast.LENGTH_SHORT).show();
                    connFlag = false;
                    break;
                case CONNECT_FAIL:
                    connFlag = false;
                    Toast.makeText(bindDeviceForQRActivity, "连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case CONNECT_SUCCEED_P:
                    break;
                case CONNECT_SUCCEED_N:
                    break;
                case RECEIVE_MSG:
                    break;
                case SEND_MSG:
                    break;
            }
        }
    }

    /**
     * Unregisters the receiver and stops any running discovery, which would otherwise keep running
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (btAdapter != null) {
            btAdapter.cancelDiscovery();
        }
    }
}
