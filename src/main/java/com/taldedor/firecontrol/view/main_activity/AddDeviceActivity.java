/*
 * Binds a device to the user's account by IMEI, and also hosts a Bluetooth LE search-and-select
 * list. Tapping the type row opens a dropdown, and the pick sets the numeric type code (4, 5 or
 * 6). Tapping send posts the IMEI and that code to the server on an IO thread. On a zero result
 * code it posts an EventBus event carrying type minus 4 and closes the screen. Separately, the
 * activity listens to BleConnectionManger from initView until onDestroy: search results fill the
 * list, a list tap chooses myBleDevice for connectDevice, and a connect message stores the
 * DeviceInfo.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cc.bodyplus.sdk.ble.manger.BleConnectionInterface;
import cc.bodyplus.sdk.ble.manger.BleConnectionManger;
import cc.bodyplus.sdk.ble.utils.DeviceInfo;
import cc.bodyplus.sdk.ble.utils.MyBleDevice;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseBean;
import com.taldedor.firecontrol.helper.MessageEvent;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.ui.view.SpinerPopWindow;
import com.taldedor.firecontrol.util.DensityUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.main_adapter.BleDevicesListsAdapter;
import com.calrira.helper.UserHelper;
import com.calrira.timeselector.TextUtil;
import com.calrira.util.SPUtils;
import com.calrira.util.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements BleConnectionInterface so the BLE manager can call back here; only bleDispatchMessage
 * acts on what it receives.
 */
public class AddDeviceActivity extends BaseActivity implements BleConnectionInterface, View.OnClickListener {


    @BindView(R.id.et_imei)
    EditText et_imei;
    @BindView(R.id.tv_device)
    TextView tv_device;
    @BindView(R.id.ll_device_layout)
    LinearLayout deviceLayout;
    @BindView(R.id.btn_send)
    Button btn_send;


    @BindView(R.id.lv_dev)
    ListView lv_dev;
    /**
     * Filled when the manager reports a connection with message 111.
     */
    private DeviceInfo deviceInfo;
    /**
     * The device chosen in the search list; null until a row is checked and again after the
     * checked row is tapped, and connectDevice will not connect while it is null.
     */
    private MyBleDevice myBleDevice;
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Labels of the current dropdown, rebuilt by notity before each popup; itemClickListener
     * indexes it by the clicked position, so the two must stay in step.
     */
    private List<String> typeList;
    private BleDevicesListsAdapter adapter;

    private String imei;
    /**
     * Type code sent with the bind request, kept in step with the label in tv_device by
     * itemClickListener.
     */
    private int type = 4;// 4是手表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initView() {

        initTitleBar("设备绑定");
        deviceLayout.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Paired with removeConnectionListener in onDestroy.
        BleConnectionManger.getInstance().addConnectionListener(AddDeviceActivity.this, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_device_layout:
                notity(tv_device.getText().toString());
                break;
            case R.id.btn_send:
                // The IMEI is read at tap time into the field that addDevice sends; an empty entry
                // only shows a toast and sends nothing.
                imei = et_imei.getText().toString();
                if (TextUtil.isEmpty(imei)) {
                    ToastUtils.showLongToast(this, "请输入imei");
                } else addDevice();
                break;
        }

    }

    private void addDevice() {
        HttpService httpService = Http.getRetrofit().create(HttpService.class);
        // Sends token, sid, IMEI and type; the request runs on the IO scheduler and the result is
        // handled on the main thread, where the toasts and finish must run.
        httpService.operateDevice(UserHelper.getToken(), UserHelper.getSid(), imei, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only shows a toast; the screen stays open so
                        // the user can send again.
                        ToastUtils.showLongToast(AddDeviceActivity.this, App.context.getResources().getString(R.string.error_msg));

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 0 means success; any other code shows the same generic error as a
                        // failure.
                        if (baseBean.getCode() == 0) {
                            ToastUtils.showLongToast(AddDeviceActivity.this, "成功");
                            // the device list reloads, as after a bind on the detail screen
                            EventBus.getDefault().post(new MessageEvent(type - 4, true));
                            finish();
                        } else {
                            T.showShort(AddDeviceActivity.this, App.context.getResources().getString(R.string.error_msg));
                        }
                    }
                });
    }

    /**
     * Builds the dropdown with the currently shown label first and the other two after it in a
     * fixed cycle, e.g. showing 运动衣 gives 运动衣, 汽车, 手表; if the row shows any other text the list is
     * empty.
     */
    private void notity(String s) {
        typeList = new ArrayList<>();
        if ("手表".equals(s)) {
            typeList.add("手表");
            typeList.add("运动衣");
            typeList.add("汽车");

        } else if ("运动衣".equals(s)) {
            typeList.add("运动衣");
            typeList.add("汽车");
            typeList.add("手表");

        } else if ("汽车".equals(s)) {
            typeList.add("汽车");
            typeList.add("手表");
            typeList.add("运动衣");

        }

        // 初始化PopupWindow
        mSpinerPopWindow = new SpinerPopWindow<>(this, 0, typeList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);

        // The popup takes the width of the row it drops from and is pulled up by 30dp, converted
        // to pixels, so it overlaps the row.
        mSpinerPopWindow.setWidth(deviceLayout.getWidth());

        mSpinerPopWindow.showAsDropDown(deviceLayout, 0, DensityUtils.dip2px(this, -30));

    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {


        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Dismisses first, then saves, displays and maps the picked label.
            mSpinerPopWindow.dismiss();
            // Saves the chosen label under its own key ("text_size" is the font size's).
            SPUtils.put(AddDeviceActivity.this, "device_type", typeList.get(pos));
            tv_device.setText(typeList.get(pos));

            // Maps the label to its type code; a label outside these three leaves type unchanged.
            switch (typeList.get(pos)) {
                case "汽车":
                    type = 6;
                    break;
                case "运动衣":
                    type = 5;
                    break;
                case "手表":
                    type = 4;
                    break;
            }

        }
    };


    @Override
    protected void initData() {

        // Placeholder listener; showDeviceLists replaces it once search results arrive.
        lv_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, undoing the registration made in initView.
        BleConnectionManger.getInstance().removeConnectionListener(this);
        super.onDestroy();

    }

    /**
     * Starts a scan; the results come back through bleDispatchMessage as message 110.
     */
    public void Search() {
        BleConnectionManger.getInstance().searchDevice();
        Toast.makeText(this, "开始搜索", Toast.LENGTH_LONG).show();
    }

    /**
     * Needs a row checked in the search list first; the connected DeviceInfo later arrives as
     * message 111.
     */
    public void connectDevice() {
        if (myBleDevice != null) {
            BleConnectionManger.getInstance().connectDevice(myBleDevice);
            Toast.makeText(this, "连接中！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请先从搜索列表中选中设备", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This and the other empty callbacks below are required by BleConnectionInterface and do
     * nothing on this screen.
     */
    @Override
    public void bleDataCallBack(int mDataType, int mDataFrequency) {

    }

    @Override
    public void bleDeviceDisconnect() {

    }

    @Override
    public void bleReConnectDevice(DeviceInfo device) {

    }

    @Override
    public void bleDispatchMessage(Message msg) {
        switch (msg.what) {
            case 110: // search result
                // The payload is cast without a check, so a different object sent with code 110
                // would throw ClassCastException here.
                ArrayList<MyBleDevice> myBleDevices = (ArrayList<MyBleDevice>) msg.obj;
                showDeviceLists(myBleDevices);
                Log.e("tag", "myBleDevices--" + myBleDevices.size());
                break;
            case 111: // connected
                Toast.makeText(this, "连接成功！", Toast.LENGTH_LONG).show();
                deviceInfo = (DeviceInfo) msg.obj;
                break;
        }
    }

    private void showDeviceLists(final ArrayList<MyBleDevice> myBleDevices) {
        Log.e("tag", "myBleDevices--" + myBleDevices.size());
        // Each search result gets a new adapter and click listener, replacing the previous list.
        adapter = new BleDevicesListsAdapter(AddDeviceActivity.this);
        lv_dev.setAdapter(adapter);


        lv_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    BleDevicesListsAdapter.DialogViewHolder viewHolder = (BleDevicesListsAdapter.DialogViewHolder) view.getTag();
                    // The checkbox state before the toggle decides: a checked row is being
                    // unchecked, so the selection clears, and an unchecked row becomes the
                    // selection; only the last tapped row is kept.
                    if (viewHolder.device_check.isChecked()) {

                        myBleDevice = null;
                    } else {

                        myBleDevice = myBleDevices.get(position);
                    }

                    viewHolder.device_check.toggle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setData(myBleDevices);

    }


    @Override
    public void blePowerLevel(byte level) {

    }

    @Override
    public void bleCoreModule(byte module) {

    }

    @Override
    public void bleHeartDataError() {

    }
}
