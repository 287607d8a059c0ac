/*
 * Shows one device's binding state and lets the user bind or unbind it through the server's
 * operateDevice call. The intent's "type" extra selects the device kind and "is_bind" carries its
 * DeviceBean.Data. A QR scan supplies the code to bind, or for the watch kind (position 3) a
 * nearby Bluetooth device does. Bluetooth setup runs in order: initBluetooth takes the adapter,
 * getBluetoothData checks permissions, then getBluetoothList starts discovery and registers a
 * receiver. That receiver adds newly seen devices to foundDevices and signals MyHandler, which
 * rebuilds the list on the main thread. A successful bind or unbind posts a MessageEvent(pos,
 * bound) on EventBus and closes the screen.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

/**
 * 设备详情页
 */

public class DeviceDetailInfoCopyActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Its label reads 绑定 or 解除绑定 from is_bind, and ButterKnife routes its clicks to
     * btnUnbindEquip.
     */
    @BindView(R.id.btn_unbind)
    Button btn_unbind;
    @BindView(R.id.device_imei)
    TextView device_imei;
    /**
     * Shown only for position 3, where ll_num is hidden in its place.
     */
    @BindView(R.id.ll_ibcon)
    LinearLayout ll_ibcon;
    /**
     * Holds the code bound for position 3. A scan result fills it, and so does a tap on a found
     * device, which puts in its address with the ':' signs passed to StringUtils.removeAllSign.
     */
    @BindView(R.id.ibcon_code)
    EditText ibcon_code;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    @BindView(R.id.foundList)
    ListView foundList;

    /**
     * This RESULT_OK hides Activity.RESULT_OK, so onActivityResult acts only on resultCode 161,
     * and on -1 only as the answer to the enable-Bluetooth prompt.
     * REQUEST_CODE 1 is the scan request, and doNext treats permission code 1 as the camera
     * request.
     */
    private int REQUEST_CODE = 1, RESULT_OK = 161;
    /**
     * Read from the "is_bind" extra and dereferenced at once in initData, so the caller must
     * always supply it.
     */
    private DeviceBean.Data data;
    /**
     * Copy of data.flag. It sets the button label and field hint, and decides whether a button
     * click unbinds or binds.
     */
    private boolean is_bind;
    /**
     * Position from the "type" extra. Only 0 to 3 get a title and a server type. Any other value
     * leaves type at 0.
     */
    private int pos;
    /**
     * Server device type passed to operateDevice: 4, 5, 6 and 7 for positions 0 to 3.
     */
    private int type;
    private BluetoothAdapter btAdapter;
    /**
     * Replaced with a new empty list on each getBluetoothList call. The receiver appends to it,
     * and the handler shows it.
     */
    private List<BluetoothDevice> foundDevices;
    private MyHandler myHandler;
    private BroadcastReceiver mReceiver;
    /**
     * Message codes the receiver sends to MyHandler. Only FOUND_DEVICE, CONNECT_FAIL and
     * CONNECT_INTERRUPT have a case in handleMessage.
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
     * Static, so one value is shared by every instance. MyHandler sets it to false on CONNECT_FAIL
     * or CONNECT_INTERRUPT.
     */
    public static boolean connFlag;
    /**
     * This is the request code for the system prompt that turns Bluetooth on. Its result also
     * reaches onActivityResult, where an accepted prompt starts discovery again.
     */
    final private int REQUEST_OPEN_BT = 101;
    /**
     * Both permissions are checked before requesting. The whole array is requested together
     * under code 321.
     */
    private String[] permissions = {Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info_copy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The "type" extra carries the list position, not the server type code. initTitle derives
        // that code from it.
        pos = getIntent().getIntExtra("type", 0);
        data = (DeviceBean.Data) getIntent().getSerializableExtra("is_bind");
        // Must be set before initTitle, which reads is_bind for the hint, the button label and the
        // scan action.
        is_bind = data.flag;
        if (!TextUtils.isEmpty(data.imei)) {
            device_imei.setText(data.imei);
        }
        initTitle(pos);
        // The receiver that initTitle may register posts to this handler, so it must exist before
        // any broadcast is handled.
        myHandler = new MyHandler(this);
    }

    /**
     * Sets the title and server type from the position. Example: posi 2 gives title 汽车 and type 6.
     * Only posi 3 also swaps ll_num for ll_ibcon, adds a scan action to the title bar and starts
     * the Bluetooth setup.
     */
    private void initTitle(int posi) {
        if (posi == 0) {
            initTitleBar("智能手环");
            type = 4;

        } else if (posi == 1) {
            initTitleBar("运动衣");
            type = 5;
        } else if (posi == 2) {
            initTitleBar("汽车");
            type = 6;
        } else if (posi == 3) {
            initTitleBar("作训手表");
            type = 7;
            ll_num.setVisibility(View.GONE);
            ll_ibcon.setVisibility(View.VISIBLE);
            if (is_bind) {
                ibcon_code.setHint("已绑定设备");
            } else {
                ibcon_code.setHint("请绑定设备");
            }

            // The scan result comes back through onActivityResult. For position 3 it only fills
            // ibcon_code, and the user then presses the button to bind.
            titlebar.addAction(new TitleBar.ImageAction(R.drawable.saoyisao) {
                @Override
                public void performAction(View view) {
                    if (!is_bind) {
                        if (CommonUtil.isCameraCanUse()) {
                            Intent intent = new Intent(DeviceDetailInfoCopyActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            Toast.makeText(DeviceDetailInfoCopyActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(DeviceDetailInfoCopyActivity.this, "已绑定设备！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Must run before getBluetoothData, because getBluetoothList returns at once while
            // btAdapter is null.
            initBluetooth();
            getBluetoothData();
        }

        if (is_bind) {
            btn_unbind.setText("解除绑定");
        } else {
            btn_unbind.setText("绑定");
        }

        ibcon_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibcon_code.setCursorVisible(true);
            }
        });
    }

    /**
     * Three cases. If bound, it unbinds by sending an empty imei. If unbound and not position 3,
     * it opens the QR scanner, whose result binds at once. If unbound at position 3, it binds the
     * text in ibcon_code, or shows a toast when that text is empty.
     */
    @OnClick({R.id.btn_unbind})
    public void btnUnbindEquip(View view) {
        if (is_bind || pos != 3) {
            if (is_bind) {
                addDevice("");
            } else {
                if (CommonUtil.isCameraCanUse()) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            if (!TextUtils.isEmpty(ibcon_code.getText().toString())) {
                addDevice(ibcon_code.getText().toString());
            } else {
                Toast.makeText(this, "请选择要绑定的设备！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One endpoint does both jobs: an empty imei unbinds and a non-empty one binds, each with the
     * current type. The request runs on the io scheduler and its result is handled on the main
     * thread, where the UI is updated.
     */
    private void addDevice(final String imei) {
        Log.e("tag", "imei.." + imei);
        Http.getRetrofit().create(HttpService.class)
                .operateDevice(UserHelper.getToken(), UserHelper.getSid(), imei, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure is reported as an unbind failure or a bind failure,
                        // chosen by whether imei is empty.
                        if (TextUtils.isEmpty(imei)) {
                            Toast.makeText(DeviceDetailInfoCopyActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.isEmpty(imei)) {
                            Toast.makeText(DeviceDetailInfoCopyActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        Log.e("tag", "baseBean.." + baseBean.getCode() + baseBean.getMsg());
                        // The four branches cover code 0 or not, crossed with imei empty or not.
                        // Both success branches post the new bound state for pos and finish the
                        // activity.
                        if (baseBean.getCode() == 0 && !TextUtils.isEmpty(imei)) {
                            ToastUtils.showLongToast(DeviceDetailInfoCopyActivity.this, "手环绑定成功");
                            btn_unbind.setText("解除绑定");
                            EventBus.getDefault().post(new MessageEvent(pos, true));
                            finish();
                        } else if (baseBean.getCode() == 0 && TextUtils.isEmpty(imei)) {
                            ToastUtils.showLongToast(DeviceDetailInfoCopyActivity.this, "手环解绑成功");
                            btn_unbind.setText("绑定");
                            EventBus.getDefault().post(new MessageEvent(pos, false));
                            finish();
                        } else if (baseBean.getCode() != 0 && TextUtils.isEmpty(imei)) {
                            // On an unbind, a server message of 删除失败 is shown as already unbound
                            // rather than as a failure.
                            if ((baseBean.getMsg()).equals("删除失败")) {
                                Toast.makeText(DeviceDetailInfoCopyActivity.this, "手环已解绑", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DeviceDetailInfoCopyActivity.this, "解绑失败..." + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (baseBean.getCode() != 0 && !TextUtils.isEmpty(imei)) {
                            Toast.makeText(DeviceDetailInfoCopyActivity.this, "绑定失败..." + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Code 321 comes from getBluetoothData. On API 23 and up, only grantResults[0], the BLUETOOTH
     * permission, is checked. A denial asks again while the system would still show a rationale;
     * otherwise it points the user to settings. Any other request code goes to doNext.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(this, "请到设置界面开启蓝牙权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ActivityCompat.requestPermissions(this, permissions, 321);
                    return;
                }
                //根据访问结果实现业务处理
                getBluetoothList();
            }
        } else {
            doNext(requestCode, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("tag", "frage---scanResult..");
        // The scan branch checks only resultCode, not requestCode. The extras must hold "qr_scan_result".
        if (resultCode == RESULT_OK) {
            // The result intent must be non-null, with extras holding "qr_scan_result".
            Bundle bundle = intent.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            if (pos == 3) {
                ibcon_code.setText(scanResult);
            } else {
                addDevice(scanResult);
            }
        } else if (requestCode == REQUEST_OPEN_BT && resultCode == android.app.Activity.RESULT_OK && btAdapter != null) {
            btAdapter.startDiscovery();
        }
    }

    /**
     * Handles only request code 1, the camera. It warns when the first result is a denial and
     * ignores an empty result array.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On API 23 and up, if either permission is missing, it requests both and goes on in
     * onRequestPermissionsResult. Otherwise, or on older versions, it lists devices at once.
     */
    private void getBluetoothData() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int i = ContextCompat.checkSelfPermission(this, permissions[0]);
            int j = ContextCompat.checkSelfPermission(this, permissions[1]);
            if (i != PackageManager.PERMISSION_GRANTED || j != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 321);
                return;
            } else {
                getBluetoothList();
            }
        } else {
            getBluetoothList();
        }

    }

    /**
     * With no adapter it leaves btAdapter null, so later Bluetooth calls do nothing. A disabled
     * adapter gets the system enable prompt, and discovery starts in onActivityResult once the
     * user accepts.
     */
    private void initBluetooth() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            Toast.makeText(this, "此设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!btAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_OPEN_BT);
        }
    }

    private void getBluetoothList() {
        if (btAdapter == null) {
            return;
        }
        // Cancelling first restarts a scan that may already be running.
        btAdapter.cancelDiscovery();
        btAdapter.startDiscovery();
        // A fresh list and adapter drop the devices from any earlier scan.
        foundDevices = new ArrayList<BluetoothDevice>();
        foundList.setAdapter(new com.taldedor.firecontrol.view.main_adapter.BluetoothAdapter(DeviceDetailInfoCopyActivity.this, foundDevices));
        foundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = (BluetoothDevice) parent.getItemAtPosition(position);
                ibcon_code.setText(StringUtils.removeAllSign(device.getAddress(),":"));
            }
        });
        registerBroadReceiver();
    }

    /**
     * One receiver handles three actions. Found devices are deduplicated by address, and started
     * or finished events are forwarded to the handler as messages.
     */
    private void registerBroadReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String actionStr = intent.getAction();
                Log.e("actionStr", actionStr);
                if (actionStr.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (!isFoundDevices(device)) {
                        foundDevices.add(device);
                    }
                    // Sent even when the device was already listed, which just redraws the same
                    // list.
                    myHandler.sendEmptyMessage(FOUND_DEVICE);
                } else if (actionStr
                        .equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                    myHandler.sendEmptyMessage(START_DISCOVERY);
                } else if (actionStr
                        .equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    myHandler.sendEmptyMessage(FINISH_DISCOVERY);
                }
            }
        };
        IntentFilter dFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        IntentFilter iFilter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        IntentFilter fFilter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        this.registerReceiver(mReceiver, dFilter);
        this.registerReceiver(mReceiver, iFilter);
        this.registerReceiver(mReceiver, fFilter);
    }

    /**
     * Compares addresses one by one. A null or empty list counts as not found.
     */
    private boolean isFoundDevices(BluetoothDevice device) {
        if (foundDevices == null || foundDevices.isEmpty()) {
            return false;
        }
        for (BluetoothDevice d : foundDevices) {
            if (device.getAddress().equals(d.getAddress())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        getBluetoothList();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        T.showShort(this, "请打开蓝牙权限");
    }

    /**
     * mReceiver is still null when the Bluetooth path never reached registration, for example when
     * pos is not 3.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
        if (btAdapter != null) {
            btAdapter.cancelDiscovery();
        }
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity in memory.
     */
    static class MyHandler extends Handler {
        WeakReference<DeviceDetailInfoCopyActivity> mWeakReference;

        public MyHandler(DeviceDetailInfoCopyActivity homeActivity) {
            mWeakReference = new WeakReference<DeviceDetailInfoCopyActivity>(homeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceDetailInfoCopyActivity activity = mWeakReference.get();
            switch (msg.what) {
                case FOUND_DEVICE:
                    // Builds a new adapter over the shared foundDevices list on each found-device
                    // message.
                    activity.foundList.setAdapter(new com.taldedor.firecontrol.view.main_adapter.BluetoothAdapter(activity, activity.foundDevices));
                    break;

                case CONNECT_INTERRUPT:
                    Toast.makeText(activity, "连接已断开,请重新连接", Toast.LENGTH_SHORT).show();
                    connFlag = false;
                    break;
                case CONNECT_FAIL:
                    connFlag = false;
                    Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
