/*
 * Shows the cameras bound to one unit in a two-column grid, loaded from the server by unit id. The
 * unit id and name come in as intent extras through the startActivity helpers, and are replaced
 * when the unit picker (CampVideoUnitListActivity) returns a result. Tapping an online camera
 * opens playback, and an item's button unbinds that device, then reloads the list on success. The
 * adapter shares listBeans, so each load clears and refills that list in place and then calls
 * notifyDataSetChanged. The title bar action opens the bind screen for whatever unit is current at
 * tap time.
 */
package com.taldedor.firecontrol.view.camp_video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.bean.UnitWithDevicesBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.view.camp_video.adapter.CampVideoDevicesAdapter;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CampVideoMainListActivity extends BaseActivity {
    private RecyclerView recycle;
    public static final String UNIT_ID = "UnitId";
    /**
     * Backing list handed to the adapter by reference. It is changed in place, never reassigned,
     * so the adapter and the click handlers index the same rows.
     */
    private List<UnitWithDevicesBean> listBeans = new ArrayList<>();
    private CampVideoDevicesAdapter adapter;
    private LinearLayout llNoData;
    /**
     * Unit whose devices are shown. It is set from the launch intent, overwritten by the picker
     * result, and read by every load and by the bind action.
     */
    public String unitId;
    public String unitName;
    private TextView tvUnitName;
    private TextView tvChangeUnit;
    /**
     * Request code for the unit picker. onActivityResult only acts on a result that carries this
     * code.
     */
    public static final int INTENT_START_ACTIVITY_REQUEST = 100;
    public static final String UNIT_NAME = "UnitName";
    private TextView tvVideoNum;

    /**
     * Puts no extras, so unitId stays null and the loads are requested with a null unit id.
     */
    public static void startActivity(Context thisActivity) {
        Intent intent = new Intent();
        intent.setClass(thisActivity, CampVideoMainListActivity.class);
        thisActivity.startActivity(intent);
    }

    public static void startActivity(Context thisActivity, String unitId) {
        Intent intent = new Intent();
        intent.putExtra(UNIT_ID, unitId);
        intent.setClass(thisActivity, CampVideoMainListActivity.class);
        thisActivity.startActivity(intent);
    }

    /**
     * The only helper that also sets the unit name shown in the header.
     */
    public static void startActivity(Context thisActivity, String unitId, String unitName) {
        Intent intent = new Intent();
        intent.putExtra(UNIT_ID, unitId);
        intent.putExtra(UNIT_NAME, unitName);
        intent.setClass(thisActivity, CampVideoMainListActivity.class);
        thisActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camp_video_main_list_layout;
    }

    @Override
    protected void initData() {
        // The "绑定" (bind) action reads unitId and unitName when it is tapped, not when it is
        // added, so it follows a unit picked later.
        titlebar.addAction(new TitleBar.TextAction("绑定") {
            @Override
            public void performAction(View view) {
                CampVideoBindDeviceActivity.startActivity(context, unitId, unitName);
            }
        });
        titlebar.setActionTextColor(getResources().getColor(R.color.white));
        // Needs bindView to have run first, since tvUnitName is only assigned there.
        tvUnitName.setText(unitName);
        loadDevices(unitId);
    }

    @Override
    protected void initView() {
        initTitleBar("营区视频");
        initIntentData();
        bindView();
    }

    /**
     * getStringExtra returns null for a missing extra, so either field can stay null.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            unitId = intent.getStringExtra(UNIT_ID);
            unitName = intent.getStringExtra(UNIT_NAME);
        }
    }

    private void bindView() {
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        tvUnitName = view.findViewById(R.id.tvUnitName);
        tvChangeUnit = view.findViewById(R.id.tvChangeUnit);
        tvVideoNum = view.findViewById(R.id.tvVideoNum);
        // The unit switch goes through the multi-click listener, which dispatches on view id.
        tvChangeUnit.setOnClickListener(onMultiClickListener);
        initRecycle();
    }

    private void initRecycle() {
        recycle.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new CampVideoDevicesAdapter(context, listBeans);
        recycle.setAdapter(adapter);
        // The position indexes listBeans directly, which is valid because the adapter was built on
        // the same list.
        adapter.setOnItemClickListener(new CampVideoDevicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                UnitWithDevicesBean devicesBean = listBeans.get(postion);
                // Only isOnline == 1 counts as online. Any other value, or a null row, shows the
                // "设备不在线" (device offline) toast.
                if (null != devicesBean && devicesBean.isOnline == 1) {
                    CampPlayVideoActivity.startActivity(context, devicesBean.deviceId, devicesBean.channelId);
                } else {
                    showToast("设备不在线");
                }
            }
        });
        adapter.setOnButtonClickListener(new CampVideoDevicesAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View itemView, int position) {
                // Unbinds by deviceId, which unBindDevice sends as the request's code field.
                unBindDevice(listBeans.get(position).deviceId);
            }
        });
    }

    /**
     * Fetches the device list on the io scheduler and handles the reply on the main thread, so the
     * view updates below run on the UI thread.
     */
    private void loadDevices(String unitId) {
        showLoading();
        HttpService service = Http.getRetrofit().create(HttpService.class);
        Observable<BaseHttpResult<List<UnitWithDevicesBean>>> devicesObservable = service.getDeviceListByUnitId(unitId);
        devicesObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<UnitWithDevicesBean>>>() {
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
                    public void onNext(BaseHttpResult<List<UnitWithDevicesBean>> result) {
                        cancelLoading();
                        List<UnitWithDevicesBean> listTree = result.getData();
                        // Success needs both the OK code and non-null data. An empty list still
                        // counts as success and shows the grid with "0个摄像机". With 3 devices the
                        // header reads "3个摄像机".
                        if (result.getCode() == Constants.HTTP_RESULT_OK && null != listTree) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            listBeans.clear();
                            listBeans.addAll(listTree);
                            adapter.notifyDataSetChanged();
                            tvVideoNum.setText(listBeans.size() + "个摄像机");
                        } else {
                            // On token failure it broadcasts the login action and toasts. The
                            // current list and counter are left as they were.
                            if (null != result && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                // Any other failure switches to the empty-state view and clears
                                // the shared list, so no stale cameras stay tappable.
                                llNoData.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                                listBeans.clear();
                                adapter.notifyDataSetChanged();
                                tvVideoNum.setText("0个摄像机");
                            }
                        }
                    }
                });
    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Only tvChangeUnit is handled. Other ids fall through with no effect.
            switch (view.getId()) {
                case R.id.tvChangeUnit:
                    Intent intent = new Intent();
                    intent.setClass(context, CampVideoUnitListActivity.class);
                    // The picker's answer comes back to onActivityResult under this request code.
                    startActivityForResult(intent, INTENT_START_ACTIVITY_REQUEST);
                    break;
            }
        }
    };


    /**
     * Sends the device id as Submit.code. The loading dialog is cancelled on every outcome.
     */
    private void unBindDevice(String code) {
        showLoading();
        Submit submit = new Submit();
        submit.code = code;
        Http.getHttpService().unBindDeviceWithUnit(submit)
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
                        showToast("设备解绑失败");
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpTree) {
                        cancelLoading();
                        final int code = baseHttpTree.getCode();
                        if (code == Constants.HTTP_RESULT_OK) {
                            showToast("设备解绑成功");
                            // Reloads from the server instead of removing the row locally, so the
                            // grid and counter match the server after the unbind.
                            loadDevices(unitId);
                        } else {
                            if (null != baseHttpTree && baseHttpTree.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                showToast("设备解绑失败");
                            }
                        }

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the matching request code, RESULT_OK and a data intent. Backing out of the picker
        // leaves the current unit unchanged.
        if (requestCode == INTENT_START_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK && null != data) {
            // Both fields are overwritten before the emptiness checks, so an empty id is still
            // stored and is used by the next onResume load and by the bind action.
            unitId = data.getStringExtra(UNIT_ID);
            unitName = data.getStringExtra(UNIT_NAME);
            if (!TextUtils.isEmpty(unitId)) {
                loadDevices(unitId);
            }
            if (!TextUtils.isEmpty(unitName)) {
                tvUnitName.setText(unitName);
            }
        }
    }

    /**
     * Reloads each time the screen returns to the front, for example after binding a device.
     * Android delivers onActivityResult before onResume, so this load already uses a newly picked
     * unitId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDevices(unitId);
    }
}
