/*
 * Lists the devices bound to one vehicle in a two-column grid. The user can unbind a device by
 * tapping it, or open a binding screen from the title bar. The vehicle id and name arrive as
 * Intent extras, and initIntentData stores them for the requests and the bind screen. The adapter
 * is created once over listBeans, and loadDevices replaces that list's contents and then notifies
 * the adapter. loadDevices runs from initData, from onResume and after each successful unbind, so
 * the grid is fetched again when the screen comes back to the foreground or a device is removed.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageAddDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.CarManageCarWithDevicesBean;
import com.taldedor.firecontrol.bean.CarManageLocationSettingSubmitBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageDevicesAdapter;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.helper.UserHelper;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageLocationSettingActivity extends BaseActivity {
    private RecyclerView recycle;
    /**
     * Set from the CarId extra and used by loadDevices, onResume, the bind action and the reload
     * after an unbind. It is null if the starter left it out.
     */
    public String carId;
    /**
     * Only passed on to the bind screen.
     */
    public String carName;
    /**
     * Handed to the adapter once in initRecycle. After that, loadDevices changes its contents in
     * place and notifies the adapter.
     */
    private List<CarManageCarWithDevicesBean> listBeans = new ArrayList<>();
    private CarManageDevicesAdapter adapter;

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            showToast("萤石摄像");
        }
    };

    /**
     * Starts without a car id, so every device request goes out with a null id.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageLocationSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Variant without a name. carName stays null, and the bind screen receives null for it.
     */
    public static void startActivity(Context context, String carId) {
        Intent intent = new Intent();
        intent.putExtra("CarId", carId);
        intent.setClass(context, CarManageLocationSettingActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String carId, String carName) {
        Intent intent = new Intent();
        intent.putExtra("CarId", carId);
        intent.putExtra("CarName", carName);
        intent.setClass(context, CarManageLocationSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitleBar("车辆设备设置");
        initIntentData();
        // bindView also sets up the grid through initRecycle, so the recycle view must be found
        // before the layout manager and adapter are set.
        bindView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("CarId");
            carName = intent.getStringExtra("CarName");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_setting_layout;
    }

    private void bindView() {
        recycle = view.findViewById(R.id.recycle);
        initRecycle();
    }

    private void initRecycle() {
        // Two columns, so five devices, for example, fill three rows with one cell in the last
        // row.
        recycle.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new CarManageDevicesAdapter(context, listBeans);
        recycle.setAdapter(adapter);
        // A tap unbinds the device at once, with no confirmation, using its code. position indexes
        // listBeans, the list the adapter was built over.
        adapter.setOnItemClickListener(new CarManageDevicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CarManageCarWithDevicesBean bean = listBeans.get(position);
                // A null entry in the server list gets a toast instead of a request.
                if (bean != null) {
                    unBindCarDevices(bean.code);
                } else {
                    showToast("设备异常");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The title bar action opens the binding screen for the same car. When the user returns,
        // onResume reloads the devices, which picks up any that were bound.
        titlebar.addAction(new TitleBar.TextAction("绑定") {
            @Override
            public void performAction(View view) {
                CarManageBindDeviceActivity.startActivity(context, carId, carName);
            }
        });
        titlebar.setActionTextColor(getResources().getColor(R.color.white));

        loadDevices(carId);
    }

    /**
     * Requests this car's devices with a body holding the stored token and carId. The request runs
     * on an IO thread and the observer on the main thread.
     */
    private void loadDevices(String carId) {
        showLoading();
        CarManageLocationSettingSubmitBean submitBean = new CarManageLocationSettingSubmitBean(UserHelper.getToken(), carId);
        Http.getHttpService().getCarDeviceForCarId(submitBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageCarWithDevicesBean>>>() {

                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so Log.e never
                        // receives a null. Failures are only logged: the grid keeps what it last
                        // showed and the user sees no message.
                        Log.e("onError", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageCarWithDevicesBean>> baseHttpResult) {
                        cancelLoading();
                        List<CarManageCarWithDevicesBean> bean = baseHttpResult.getData();
                        // Only code 200 with a list, even an empty one, replaces the grid. Null
                        // data leaves the previously shown devices as they were.
                        if (baseHttpResult.getCode() == Constants.HTTP_RESULT_OK && bean != null) {
                            listBeans.clear();
                            listBeans.addAll(bean);
                            // The list was changed in place, so without this call the grid would
                            // keep drawing the old items.
                            adapter.notifyDataSetChanged();
                        } else if (baseHttpResult != null && baseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            UserHelper.setName("");
                            UserHelper.setRealPwd("");
                            UserHelper.setPwd("");
                            UserHelper.setImei("");
                            UserHelper.setToken("");
                            UserHelper.setSid("");
                            UserHelper.setDeptId("");
                            UserHelper.setShowPersonLocation("");
                            UserHelper.setUserPic("");
                            UserHelper.setUserState("");
                            UserHelper.setUserLogo("");
                            UserHelper.setUserPost("");
                            UserHelper.setUserSex("");
                            UserHelper.setDeptName("");
                            UserHelper.setCompanyId("");
                            Constants.permissionBean = null;
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            UserHelper.setUserPost("");
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            // already on the main thread, which has its own looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Unbinds one device using only its code; the car id is not sent. On success the grid is
     * fetched again from the server rather than edited locally.
     */
    private void unBindCarDevices(String deviceCode) {
        showLoading();
        Http.getHttpService().unBindCarDevices(new CarManageAddDeviceInfoSubmitBean(deviceCode))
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
                        // A failed request here shows the same toast as a response that is neither
                        // OK nor a token failure.
                        showToast("设备解绑失败");
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        cancelLoading();
                        if (baseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            showToast("设备解绑成功");
                            // Reloads so the unbound device drops out of the grid. loadDevices
                            // shows its own loader for this second request.
                            loadDevices(carId);
                        } else if (baseHttpResult != null && baseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            UserHelper.setName("");
                            UserHelper.setRealPwd("");
                            UserHelper.setPwd("");
                            UserHelper.setImei("");
                            UserHelper.setToken("");
                            UserHelper.setSid("");
                            UserHelper.setDeptId("");
                            UserHelper.setShowPersonLocation("");
                            UserHelper.setUserPic("");
                            UserHelper.setUserState("");
                            UserHelper.setUserLogo("");
                            UserHelper.setUserPost("");
                            UserHelper.setUserSex("");
                            UserHelper.setDeptName("");
                            UserHelper.setCompanyId("");
                            Constants.permissionBean = null;
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            UserHelper.setUserPost("");
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            // already on the main thread, which has its own looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other code leaves the device list unchanged and only reports the
                            // failure.
                            showToast("设备解绑失败");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the devices again on every return to the foreground, including after the binding
        // screen opened from the title bar.
        loadDevices(carId);
    }
}
