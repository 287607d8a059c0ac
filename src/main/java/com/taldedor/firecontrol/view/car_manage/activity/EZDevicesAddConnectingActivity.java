/*
 * Puts a camera device on Wi-Fi through EZOpenSDK and then binds it on the server to a car or to
 * another target. initView reads the extras, registers this screen with App and creates a
 * single-thread executor and two one-thread scheduled pools. It also starts a background probe of
 * the device. initData starts a countdown and runs the SDK's Wi-Fi setup on the executor. SDK
 * status callbacks are moved to the UI thread. The first DEVICE_WIFI_CONNECTED in a 5-second
 * window stops the countdown and the setup, then calls bindDevice or bindDeviceAllType depending
 * on isCar, and the outcome is shown in a success or failure dialog. onDestroy cancels the bind
 * request, shuts the pools, stops the setup and drops the executors.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageAddDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.ExecutorUtil;
import com.taldedor.firecontrol.view.car_manage.dialog.EZBindDeviceFaildDialogFragment;
import com.taldedor.firecontrol.view.car_manage.dialog.EZBindDeviceSucceedDialogFragment;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆添加设备连接页
 */

public class EZDevicesAddConnectingActivity extends BaseActivity {
    /**
     * Extra keys written by startActivity and read back in initIntentData.
     */
    private static final String CAR_ID = "CarId";
    private static final String CH_DEVICE_SERIAL = "CHDeviceSerial";
    private static final String EZ_DEVICE_SERIAL = "ezDeviceSerial";
    private static final String WIFI_NAME = "wifiName";
    private static final String WIFI_PSW = "wifiPsw";
    private static final String IS_CAR = "IsCar";
    private ThreadPoolExecutor singleThreadExecutor;
    /**
     * Drives the countdown in startTimer; once shut down it takes no new tasks.
     */
    private ScheduledThreadPoolExecutor timer;
    /**
     * Runs getEZInfo periodically while startBindResultTimer's task is scheduled.
     */
    private ScheduledThreadPoolExecutor timerBindResult;
    private TextView tvTime;
    private String mDeviceSerial;
    /**
     * The empty default is replaced in initIntentData, and getStringExtra gives null when the
     * extra was not put.
     */
    private String mWifiName = "";
    private String mWifiPsw;
    private String mCHDeviceSerial = null; //视频通道号
    private String mCarId;
    /**
     * Seconds left in the countdown. It is decremented on the timer thread and read in runnables
     * posted to the UI thread.
     */
    private int time = 120; //配置时长

    /**
     * Assigned by the probe thread started in initView and read by getEZInfo; it stays null until
     * the probe returns.
     */
    private EZProbeDeviceInfoResult deviceInfoResult;//用于检测设备信息的结果 -- 通过mDeviceSerial查询设备信息
    /**
     * Time of the last accepted connect event. It starts at 0, so the first event always passes
     * the 5000 ms check.
     */
    private long lastTime;
    /**
     * Chooses the bind endpoint: bindDevice when true, bindDeviceAllType otherwise.
     */
    private boolean isCar;
    private Subscription bindSubscription;

    /**
     * Each string extra is put only when it is non-empty, so an empty or null argument is read
     * back as null; isCar is always put.
     */
    public static void startActivity(Context context, String CHdeviceSerial, String deviceSerial, String wifiName, String wifiPsw, String careId,boolean isCar) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(CHdeviceSerial)) {
            intent.putExtra(CH_DEVICE_SERIAL, CHdeviceSerial);
        }

        if (!TextUtils.isEmpty(deviceSerial)) {
            intent.putExtra(EZ_DEVICE_SERIAL, deviceSerial);
        }

        if (!TextUtils.isEmpty(wifiName)) {
            intent.putExtra(WIFI_NAME, wifiName);
        }
        if (!TextUtils.isEmpty(wifiPsw)) {
            intent.putExtra(WIFI_PSW, wifiPsw);
        }
        if (!TextUtils.isEmpty(careId)) {
            intent.putExtra(CAR_ID, careId);
        }

        intent.putExtra(IS_CAR,isCar);

        intent.setClass(context, EZDevicesAddConnectingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registering in both App lists lets either dialog's close listener finish this screen
        // along with the others registered there; onDestroy removes it again.
        App.addSucceedClass(this);
        App.addFailClass(this);
        initIntentData();
        initTitleBar("添加设备");
        // The executors must exist before setData runs, since startTimer and executeThread return
        // early when they are null.
        singleThreadExecutor = ExecutorUtil.getInstance().newSingleThreadExecutor();
        timer = ExecutorUtil.getInstance().newScheduledThreadPool(1);
        timerBindResult = ExecutorUtil.getInstance().newScheduledThreadPool(1);
        tvTime = findViewById(R.id.tvTime);
        //查询设备信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                deviceInfoResult = EZOpenSDK.getInstance().probeDeviceInfo(mDeviceSerial, null);
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ez_add_connecting_layout;
    }

    @Override
    protected void initData() {
        setData();
    }


    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            mCHDeviceSerial = intent.getStringExtra(CH_DEVICE_SERIAL);
            mDeviceSerial = intent.getStringExtra(EZ_DEVICE_SERIAL);
            mWifiName = intent.getStringExtra(WIFI_NAME);
            mWifiPsw = intent.getStringExtra(WIFI_PSW);
            mCarId = intent.getStringExtra(CAR_ID);
            // Defaults to false when the extra is absent, which leads to bindDeviceAllType.
            isCar=intent.getBooleanExtra(IS_CAR,false);
        }
    }

    private void setData() {
        // The countdown starts before setup is queued, so the timeout covers the whole setup.
        startTimer();
        executeThread();
    }

    /**
     * 执行配网线程操作
     */
    private void executeThread() {
        // Makes this a no-op once destroyThread has cleared the executor.
        if (null == singleThreadExecutor) return;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs the SDK setup on the executor thread and passes the callback field, whose
                // events arrive on a background thread.
                startConfigWifi(context, mDeviceSerial, mWifiName, mWifiPsw, callback);
            }
        });
    }

    /**
     * 配网接口
     */
    private void startConfigWifi(Context context, String deviceSerial, String wifiName, String wifiPsw, EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        //配网接口,返回给deviceSerial对应的设备
        EZOpenSDK.getInstance().startConfigWifi(context, deviceSerial, wifiName, wifiPsw, callback);
    }

    /**
     * 配置wifi回调Callback
     */
    private EZOpenSDKListener.EZStartConfigWifiCallback callback = new EZOpenSDKListener.EZStartConfigWifiCallback() {
        @Override
        public void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status) {
            //回调信息在子线程中,更新UI需要切换到主线程中
            EZDevicesAddConnectingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // status comes from the enclosing callback, so each posted runnable handles
                    // the value it was created with.
                    switch (status) {
                        // TIME_OUT from the SDK stops the countdown and shows the failure dialog.
                        case TIME_OUT:
                            shutdowmTimer();
                            EZBindDeviceFaildDialogFragment.newInstance(onCloseFailActivityListener).show(getSupportFragmentManager(), "ezConnectFail");
                            break;
                        case DEVICE_WIFI_CONNECTED:
                            //两次回调时间小于5秒判断为重复回调
                            if (System.currentTimeMillis() - lastTime > 5000) {
                                lastTime = System.currentTimeMillis();
                                //连接成功,调用接口添加设备
                                showToast("设备wifi连接成功");
                                // Stopping the countdown first keeps it from showing a timeout
                                // dialog while the bind request is running.
                                shutdowmTimer();
                                stopConfigWiFi();
                                if (isCar) {
                                    bindDevice(mDeviceSerial,mCarId);
                                }else {
                                    bindDeviceAllType(mDeviceSerial,mCarId);
                                }
                            }
                            break;
                        // Only a toast; binding is started by DEVICE_WIFI_CONNECTED, not by this
                        // status.
                        case DEVICE_PLATFORM_REGISTED:
                            showToast("设备注册到平台成功，可以调用添加设备接口添加设备");
                            break;
                    }
                }
            });
        }
    };

    /**
     * 停止配网
     */
    private void stopConfigWiFi() {
        EZOpenSDK.getInstance().stopConfigWiFi();
    }

    /**
     * 获取设备状态信息
     */
    private void getEZInfo() {
        // Uses the probe result that a thread started in initView stores. The three listed error
        // codes are ignored silently, and any other code is shown as a toast.
        if (null != deviceInfoResult.getBaseException()) {
            int errorCode = deviceInfoResult.getBaseException().getErrorCode();
            if (errorCode != 120002 && errorCode != 120023 && errorCode != 120029) {
                // 其他错误码才提示
                showToast("Request failed = " + deviceInfoResult.getBaseException().getErrorCode());
            }
        } else {
            // Shares lastTime with the Wi-Fi callback, so a poll and a callback within 5 seconds
            // of each other start a bind only once.
            if (System.currentTimeMillis() - lastTime > 5000) {
                lastTime = System.currentTimeMillis();
                //连接成功,调用接口添加设备
                showToast("设备wifi连接成功");
                shutdowmTimer();
                shutdowmBindResultTimer();
                stopConfigWiFi();
                if (isCar) {
                    bindDevice(mDeviceSerial,mCarId);
                }else {
                    bindDeviceAllType(mDeviceSerial,mCarId);
                }
            }
        }
    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        if (null == timer) return;
        // The task first runs with no delay and decrements at once, so the display starts at 119.
        // After 119 more ticks, about 119 seconds later, time reaches 0 and the timeout branch
        // runs.
        time = 120;
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time <= 0) {
                    //设置超时未添加成功
                    shutdowmTimer();
                    shutdowmBindResultTimer();
                    stopConfigWiFi();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("连接超时");
                            EZBindDeviceFaildDialogFragment.newInstance(onCloseFailActivityListener).show(getSupportFragmentManager(), "ezConnectFail");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads time when the UI runnable runs, which can be after the timer
                            // thread has decremented it again.
                            tvTime.setText(String.format("倒计时%d秒",time));
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 关闭计时器
     */
    private void shutdowmTimer() {
        if (null == timer) return;
        // shutdown cannot be undone, so after this startTimer's scheduleAtFixedRate would be
        // refused by the pool.
        timer.shutdown();
    }

    /**
     * 开启绑定结果计时器
     */
    private void startBindResultTimer() {
        if (null == timerBindResult) return;
        // The first check runs 10 seconds after scheduling and then every 5 seconds until the pool
        // is shut down.
        timerBindResult.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getEZInfo();
            }
        }, 10000, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * 关闭绑定结果计时器
     */
    private void shutdowmBindResultTimer() {
        if (null == timerBindResult) return;
        timerBindResult.shutdown();
    }

    /**
     * 绑定设备
     *
     * @param deviceCode
     * @param carId
     */
    private void bindDevice(String deviceCode, String carId) {
        showLoading();
        // Kept in bindSubscription so onDestroy can cancel a bind that has not returned.
        bindSubscription = Http.getHttpService()
                .bindCarDevices(new CarManageAddDeviceInfoSubmitBean(deviceCode, carId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error logs the message and shows the failure dialog.
                        Log.e("onError", String.valueOf(e.getMessage()));
                        cancelLoading();
                        EZBindDeviceFaildDialogFragment.newInstance(onCloseFailActivityListener).show(getSupportFragmentManager(), "ezConnectFail");
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        cancelLoading();
                        // Only HTTP_RESULT_OK counts as bound; any other code shows the failure
                        // dialog.
                        if (baseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            //绑定成功
                            EZBindDeviceSucceedDialogFragment.newInstance(onCloseSucceedActivityListener).show(getSupportFragmentManager(), "ezConnectSucceed");
                        } else {
                            EZBindDeviceFaildDialogFragment.newInstance(onCloseFailActivityListener).show(getSupportFragmentManager(), "ezConnectFail");
                        }
                    }
                });

    }

    private void bindDeviceAllType(String code, String carId){
        showLoading();
        // The request body carries bindType "2", the device serial as code and mCarId as
        // bindValue.
        Submit submit=new Submit();
        submit.bindType="2";
        submit.bindValue=carId;
        submit.code=code;
        // Overwrites bindSubscription, so onDestroy cancels whichever bind started last.
        bindSubscription = Http.getHttpService()
                .bindDivice(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", String.valueOf(e.getMessage()));
                        cancelLoading();
                        EZBindDeviceFaildDialogFragment.newInstance(onCloseFailActivityListener).show(getSupportFragmentManager(), "ezConnectFail");
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        cancelLoading();
                        if (baseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            //绑定成功
                            EZBindDeviceSucceedDialogFragment.newInstance(onCloseSucceedActivityListener).show(getSupportFragmentManager(), "ezConnectSucceed");
                        } else {
                            EZBindDeviceFaildDialogFragment.newInstance(onCloseFailActivityListener).show(getSupportFragmentManager(), "ezConnectFail");
                        }
                    }
                });
    }

    private EZBindDeviceSucceedDialogFragment.OnCloseSucceedActivityListener onCloseSucceedActivityListener = new EZBindDeviceSucceedDialogFragment.OnCloseSucceedActivityListener() {
        @Override
        public void closeActivity() {
            // The success dialog's close action finishes every activity registered with
            // addSucceedClass, this one included.
            App.cancelSucceedActivitys();
        }
    };

    private EZBindDeviceFaildDialogFragment.OnCloseFailActivityListener onCloseFailActivityListener = new EZBindDeviceFaildDialogFragment.OnCloseFailActivityListener() {
        @Override
        public void closeActivity() {
            // The failure dialog's close action finishes every activity registered with
            // addFailClass.
            App.cancelFailActivitys();
        }
    };

    /**
     * 销毁线程池
     */
    private void destroyThread() {
        // Shuts down the setup executor and drops the references; the timers were shut down
        // earlier in onDestroy. The null checks elsewhere then make later calls do nothing.
        if (null != singleThreadExecutor) singleThreadExecutor.shutdown();
        timer = null;
        timerBindResult = null;
        singleThreadExecutor = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base teardown runs first. Then any pending bind is cancelled so its callbacks cannot
        // show dialogs on a destroyed screen.
        if (null != bindSubscription) bindSubscription.unsubscribe();
        //没有等到配网完成,直接退出配网页面
        shutdowmTimer();
        shutdowmBindResultTimer();
        // Stops the SDK setup in case the user leaves before a connect or timeout event has
        // stopped it.
        stopConfigWiFi();
        destroyThread();
        // Removes this screen from both App lists that initView added it to.
        App.removeSucceedClass(this);
        App.removeFailClass(this);
    }

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                default:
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

}
