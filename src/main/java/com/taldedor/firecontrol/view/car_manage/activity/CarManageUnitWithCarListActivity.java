/*
 * Loads the signed-in user's department units, each with its vehicles, in one request and shows
 * them as a vertical list. initView sets the title and attaches an adapter to listBeans, and
 * initData starts loadData. The request runs on the IO scheduler and its result is delivered on
 * the main thread. A good result refills the shared list in place and notifies the adapter, an
 * error or empty result shows the no-data view, and a token-failure code clears the stored session
 * and broadcasts a login action. onDestroy cancels the request if it is still pending.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean2;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageUnitWithCarListAdapter;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 单位以及单位下车列表页
 */
public class CarManageUnitWithCarListActivity extends BaseActivity {

    private RecyclerView recycle;
    private LinearLayout llNoData;
    /**
     * The list handed to the adapter in initRecycle; onNext clears and refills this same instance
     * rather than replacing it, then notifies the adapter.
     */
    private List<CarManageUnitWithCarBean2.DatasBean> listBeans = new ArrayList<>();
    private CarManageUnitWithCarListAdapter adapter;
    /**
     * Held only so onDestroy can cancel a request that is still in flight.
     */
    private Subscription subscription;

    /**
     * Starts the screen with no extras; everything it shows comes from the network call.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageUnitWithCarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The title is the stored department name followed by a fixed suffix.
        initTitleBar(UserHelper.getDeptName() + "消防执勤车辆");
        bindView();
        initRecycle();
    }

    private void bindView() {
        recycle = findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void initRecycle() {
        // The adapter must exist before loadData's callbacks run, because onNext calls
        // notifyDataSetChanged on it.
        recycle.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CarManageUnitWithCarListAdapter(context, listBeans);
        recycle.setAdapter(adapter);
    }

    private void loadData() {
        showLoading();
        // Sends the stored token with the fixed arguments 1 and 1000 and keeps the subscription
        // for onDestroy.
        subscription = Http.getHttpService().getVehicleGroupByDeptType(UserHelper.getToken(), 1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageUnitWithCarBean2>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the no-data view and hides the list.
                        cancelLoading();
                        llNoData.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageUnitWithCarBean2> o) {
                        cancelLoading();
                        // The list is cleared before the code is checked, so on every branch the
                        // old rows are gone, and only the success branch adds new ones.
                        listBeans.clear();
                        CarManageUnitWithCarBean2 carManageUnitWithCarBean2 = o.getData();
                        // Success needs all three: an OK code, a non-null data object and a
                        // non-null datas list; an OK code with null data falls to the last branch.
                        if ((o.getCode() == Constants.HTTP_RESULT_OK) && (carManageUnitWithCarBean2 != null) && carManageUnitWithCarBean2.datas != null) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            List<CarManageUnitWithCarBean2.DatasBean> datas = carManageUnitWithCarBean2.datas;
                            listBeans.addAll(datas);
                            adapter.notifyDataSetChanged();
                        } else if (null != o && o.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                            //是否可以申请休假权限
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            //维修保养权限
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            //电子考勤权限
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            //指挥调度权限
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            //平台监控权限
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            // The login action is broadcast through the application context, so
                            // any receiver registered for it can react without a reference to this
                            // screen.
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Notifying after the clear makes the adapter drop the old rows before
                            // the no-data view is shown.
                            adapter.notifyDataSetChanged();
                            showToast("暂无数据");
                            llNoData.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }
                    }
                });

    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unsubscribes only a request that is still active, before the base class tears down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_unit_with_car_layout;
    }
}
