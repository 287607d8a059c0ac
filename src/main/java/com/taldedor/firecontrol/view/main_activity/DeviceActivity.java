/*
 * Lists four fixed device slots for types 4 to 7 and marks which ones the user has bound. initData
 * first shows four unbound placeholder rows; getDevice's response then flags matching slots with
 * their IMEI and installs a new adapter. A long press confirms and then unbinds that row's type
 * through removeDevice, dropping the row on success. Tapping a row opens the detail screen. Any
 * MessageEvent, received between the registration in initView and onDestroy, rebuilds the slots
 * and reloads them from the server.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseBean;
import com.taldedor.firecontrol.bean.DeviceBean;
import com.taldedor.firecontrol.helper.MessageEvent;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.main_adapter.DeviceAdapter;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceActivity extends BaseActivity {

    @BindView(R.id.lv_device)
    ListView lv_device;
    /**
     * Row i holds type i+4 until a removal shifts later rows down. getDevice writes to indexes 0
     * to 3 and so expects four rows.
     */
    private List<DeviceBean.Data> initData;
    private DeviceAdapter deviceAdapter;
    int tag;
    /**
     * Becomes true once any server entry of type 4 to 7 is seen. getDevice never resets it;
     * onEvent clears it before reloading.
     */
    private boolean haveDevice;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initTitleBar("设备管理");
        // addAction returns the action's view. The cast to TextView lets the label colour be set
        // to white.
        TextView tvAdd = (TextView) titlebar.addAction(new TitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(DeviceActivity.this, AddDeviceActivity.class));
            }
        });
        tvAdd.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // getDevice only starts the request, and its reply is delivered later on the main thread.
        // By the time onNext writes into initData, addTypeData below has already filled it.
        getDevice();
        addTypeData();
        // This first adapter shows the four placeholders; getDevice's reply replaces it.
        deviceAdapter = new DeviceAdapter(this, initData);
        lv_device.setAdapter(deviceAdapter);
        lv_device.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                new AlertDialog.Builder(DeviceActivity.this)
                        .setTitle("删除设备")
                        .setMessage("您确当要删除设备吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // type and tag are kept in fields because removeDevice reads them
                                // only when the response returns. tag is the position removed on
                                // success.
                                type = initData.get(position).getType();
                                tag = position;
                                removeDevice();
                            }
                        })
                        .show();
                // consumed: the press opens no detail screen under the dialog
                return true;
            }
        });
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(DeviceActivity.this, DeviceDetailInfoCopyActivity.class);
                // The "type" extra carries the slot (0-3) of the row's kind, not the device type:
                // after a removal rows shift, so it comes from the kind. The detail screen maps it
                // back to types 4-7.
                intent.putExtra("type", initData.get(position).getType() - 4);
                // The row itself, flag and IMEI included, travels under the key is_bind.
                intent.putExtra("is_bind", initData.get(position));
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Replaces initData with a new list of four unbound rows of types 4, 5, 6 and 7; for example,
     * i = 2 gives type 6. Rows removed earlier come back this way.
     */
    private void addTypeData() {
        if (initData != null) {
            initData = null;
        }
        initData = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            DeviceBean.Data data = new DeviceBean().new Data();
            data.setType(i + 4);
            data.flag = false;
            initData.add(data);
        }
    }

    /**
     * The device type sent by removeDevice. It is set from the chosen row just before the call.
     */
    int type;

    private void removeDevice() {
        HttpService httpService = Http.getRetrofit().create(HttpService.class);
        // An empty IMEI together with a type asks the server to unbind that type.
        // DeviceDetailInfoActivity uses the same convention.
        httpService.operateDevice(UserHelper.getToken(), UserHelper.getSid(), "", type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(DeviceActivity.this, App.context.getResources().getString(R.string.error_msg));
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only code 0 removes row tag and refreshes the list. Any other code, or a
                        // failed request, shows the generic error and leaves every row in place.
                        if (baseBean.getCode() == 0) {
                            initData.remove(tag);
                            deviceAdapter.refresh(initData);
                            ToastUtils.showLongToast(DeviceActivity.this, "成功");
                        } else {
                            ToastUtils.showLongToast(DeviceActivity.this, App.context.getResources().getString(R.string.error_msg));
                        }
                    }
                });
    }

    /**
     * Loads the user's devices and maps each server type n in 4 to 7 onto slot n - 4. Types 1 to 3
     * are matched but change nothing.
     */
    private void getDevice() {
        HttpService httpService = Http.getRetrofit().create(HttpService.class);
        httpService.getDeviceList(UserHelper.getToken(), UserHelper.getSid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(DeviceActivity.this, App.context.getResources().getString(R.string.error_msg));
                    }

                    @Override
                    public void onNext(DeviceBean deviceBean) {
                        Log.e("tag", "deviceBean.size.." + GsonUtils.toJson(deviceBean.getData()));
                        if (deviceBean.getCode() == 0) {
                            for (int i = 0; i < deviceBean.getData().size(); i++) {
                                // For example, an entry of type 6 sets initData.get(2).flag to
                                // true and copies its imei into that slot.
                                if (deviceBean.getData().get(i).getType() == 1) {
                                } else if (deviceBean.getData().get(i).getType() == 2) {
                                } else if (deviceBean.getData().get(i).getType() == 3) {
                                } else if (deviceBean.getData().get(i).getType() == 4) {
                                    initData.get(0).flag = true;
                                    initData.get(0).imei = deviceBean.getData().get(i).imei;
                                    haveDevice = true;
                                } else if (deviceBean.getData().get(i).getType() == 5) {
                                    initData.get(1).flag = true;
                                    initData.get(1).imei = deviceBean.getData().get(i).imei;
                                    haveDevice = true;
                                } else if (deviceBean.getData().get(i).getType() == 6) {
                                    initData.get(2).flag = true;
                                    initData.get(2).imei = deviceBean.getData().get(i).imei;
                                    haveDevice = true;
                                } else if (deviceBean.getData().get(i).getType() == 7) {
                                    initData.get(3).flag = true;
                                    initData.get(3).imei = deviceBean.getData().get(i).imei;
                                    haveDevice = true;
                                }
                            }
                            Log.e("tag", "deviceBean..haveDevice." + haveDevice);
                            if (initData.size() > 0) {
                                // When no entry had a type from 4 to 7, the list is rebuilt as
                                // four unbound rows. This also restores rows removed earlier.
                                if (!haveDevice) {
                                    addTypeData();
                                }
                                Log.e("tag", "deviceBean.size.二次." + GsonUtils.toJson(initData));
                                // A new adapter is set rather than refreshed, so the ListView
                                // redraws from the updated list.
                                deviceAdapter = new DeviceAdapter(DeviceActivity.this, initData);
                                lv_device.setAdapter(deviceAdapter);
                            }
                        } else {
                            ToastUtils.showLongToast(DeviceActivity.this, App.context.getResources().getString(R.string.error_msg));
                        }
                    }
                });
    }

    /**
     * Every MessageEvent triggers a full reload, whatever its fields, including those posted by
     * DeviceDetailInfoActivity after a bind or unbind. The slots and haveDevice are reset first,
     * so a slot unbound elsewhere shows as unbound once the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        addTypeData();
        haveDevice = false;
        getDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
