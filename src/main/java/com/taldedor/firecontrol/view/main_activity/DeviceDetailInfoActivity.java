/*
 * Shows one device slot and binds or unbinds it. initData reads the slot index and the row from
 * the intent. initTitle turns the index into a title and a device type, and labels the button by
 * the bound flag. When the slot is unbound the button opens the QR scanner, and the scanned text
 * is sent to addDevice as the IMEI; when it is bound the button calls addDevice with an empty IMEI
 * to unbind. On success it posts a MessageEvent with the slot and the new state, then finishes.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.taldedor.firecontrol.util.ToastUtils;
import com.google.zxing.activity.CaptureActivity;
import com.calrira.helper.UserHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceDetailInfoActivity extends BaseActivity {
    @BindView(R.id.btn_unbind)
    Button btn_unbind;
    /**
     * The device type sent to the server. It stays 0 when pos falls outside 0 to 3.
     */
    private int type;
    private DeviceBean.Data data;
    private boolean is_bind;
    /**
     * The request code used to start the scanner. doNext checks the same value for a camera
     * denial.
     */
    private int REQUEST_CODE = 1;
    /**
     * This instance field hides the platform's Activity.RESULT_OK inside this class, so
     * onActivityResult compares resultCode with this value instead.
     */
    private int RESULT_OK = 161;
    /**
     * The slot index, defaulting to 0. It is echoed back in the posted MessageEvent.
     */
    private int pos;
    @BindView(R.id.device_imei)
    TextView device_imei;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        pos = getIntent().getIntExtra("type", 0);
        data = (DeviceBean.Data) getIntent().getSerializableExtra("is_bind");
        // If the is_bind extra is missing, data is null and this line throws.
        is_bind = data.flag;
        if (!TextUtils.isEmpty(data.imei)) {
            device_imei.setText(data.imei);
        }
        initTitle(pos);
    }

    /**
     * Maps slots to types: 0 to 4, 1 to 5, 2 to 6 and 3 to 7. For example, position 2 titles the
     * screen as the car slot and sets type 6. is_bind must already be set, because the button
     * label depends on it.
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
        }
        if (is_bind) {
            btn_unbind.setText("解除绑定");
        } else {
            btn_unbind.setText("绑定");
        }
    }

    @OnClick(R.id.btn_unbind)
    public void btnUnbindEquip(View view) {
        if (!is_bind) {
            // The camera is checked before the scanner opens. If it is unusable, only a toast is
            // shown.
            if (CommonUtil.isCameraCanUse()) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
            }
        } else {
            addDevice("");
        }
    }

    /**
     * An empty imei means unbind, and a non-empty one means bind. onNext chooses among its four
     * branches by whether code is 0 and whether imei is empty. For example, code 0 with imei ""
     * shows the unbind success toast, relabels the button for binding, posts the event with false
     * and finishes.
     */
    private void addDevice(String imei) {
        Log.e("tag","imei.."+imei);
        HttpService httpService = Http.getRetrofit().create(HttpService.class);
        httpService.operateDevice(UserHelper.getToken(), UserHelper.getSid(), imei, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (TextUtils.isEmpty(imei)) {
                            Toast.makeText(DeviceDetailInfoActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.isEmpty(imei)) {
                            Toast.makeText(DeviceDetailInfoActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        Log.e("tag", "baseBean.." + baseBean.getCode() + baseBean.getMsg());
                        if (baseBean.getCode() == 0 && !TextUtils.isEmpty(imei)) {
                            ToastUtils.showLongToast(DeviceDetailInfoActivity.this, "手环绑定成功");
                            btn_unbind.setText("解除绑定");
                            // DeviceActivity reloads its whole list when it receives this event.
                            EventBus.getDefault().post(new MessageEvent(pos, true));
                            finish();
                        } else if (baseBean.getCode() == 0 && TextUtils.isEmpty(imei)) {
                            ToastUtils.showLongToast(DeviceDetailInfoActivity.this, "手环解绑成功");
                            btn_unbind.setText("绑定");
                            EventBus.getDefault().post(new MessageEvent(pos, false));
                            finish();
                        } else if (baseBean.getCode() != 0 && TextUtils.isEmpty(imei)) {
                            // One specific server message on a failed unbind is reported as the
                            // device being already unbound rather than as a failure.
                            if (baseBean.getMsg().equals("删除失败")) {
                                Toast.makeText(DeviceDetailInfoActivity.this, "手环已解绑", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DeviceDetailInfoActivity.this, "解绑失败..." + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (baseBean.getCode() != 0 && !TextUtils.isEmpty(imei)) {
                            Toast.makeText(DeviceDetailInfoActivity.this, "绑定失败..." + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //只有一个权限，就不循环判断了
        doNext(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag","frage---scanResult..");
        // Only a resultCode equal to the RESULT_OK field is used. The scanned string is read from
        // the extras under qr_scan_result and bound as the IMEI.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            addDevice(bundle.getString("qr_scan_result"));
        }
    }

    /**
     * 根据code 执行不同的操作
     *
     * @param code
     * @param grantResult
     */
    private void doNext(int code, int[] grantResult) {
        // Only the first entry is read, so grantResult must have at least one element when code is
        // 1.
        if (code == 1 && grantResult[0] != PackageManager.PERMISSION_GRANTED) {
            // A grant does nothing here, so the user must press the button again to start the
            // scan.
            Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
        }
    }


}
