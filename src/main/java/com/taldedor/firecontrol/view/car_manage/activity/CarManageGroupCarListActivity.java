/*
 * Fetches a list of vehicles grouped by unit from the server, filtered by a car type, department
 * and state that the caller passes in, and shows it in a RecyclerView. The static starters put
 * those filters into the Intent. initIntentData copies them into fields, and initData hands them
 * to loadData. loadData sends the request on an IO thread and handles the result on the main
 * thread. There it fills the list and adds group dividers, shows the empty view, or, when the
 * token is rejected, wipes the stored login and broadcasts a request to log in again.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageGroupCarListAdapter;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.calrira.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageGroupCarListActivity extends BaseActivity {

    private RecyclerView recycle;
    private LinearLayout llNoData;
    private CarManageGroupCarListAdapter adapter;
    /**
     * The list the adapter is built over. loadData clears it before each response is handled, so
     * it only ever holds the latest result.
     */
    private List<CarManageUnitWithCarBean> listBeans = new ArrayList<>();
    private String carType;
    private String deptId;
    private String stateId;
    /**
     * These extra keys are shared by the starters below and initIntentData. If a key is changed in
     * one place and not the other, the matching field reads as null.
     */
    private static final String INTENT_TAG_CAR_TYPE = "IntentTagCarType";
    private static final String INTENT_TAG_DEPT_ID = "IntentTagDeptId";
    private static final String INTENT_TAG_STATE = "IntentTagState";

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {

        }
    };

    /**
     * Starts the screen with no filter extras, so carType, deptId and stateId stay null and
     * loadData sends null for all three.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageGroupCarListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Variant without a state filter, so stateId is left null.
     */
    public static void startActivity(Context context, String carType, String deptId) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageGroupCarListActivity.class);
        intent.putExtra(INTENT_TAG_CAR_TYPE, carType);
        intent.putExtra(INTENT_TAG_DEPT_ID, deptId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String carType, String deptId, String state) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageGroupCarListActivity.class);
        intent.putExtra(INTENT_TAG_CAR_TYPE, carType);
        intent.putExtra(INTENT_TAG_DEPT_ID, deptId);
        intent.putExtra(INTENT_TAG_STATE, state);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Runs first so the filter fields are set before initData reads them. initRecycle needs
        // the recycle view, which bindView looks up just before it.
        initIntentData();
        initTitleBar("消防执勤车辆台账");
        bindView();
        initRecycle();
    }

    /**
     * getStringExtra returns null for any extra the starter did not add, so each of these fields
     * may be null.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carType = intent.getStringExtra(INTENT_TAG_CAR_TYPE);
            deptId = intent.getStringExtra(INTENT_TAG_DEPT_ID);
            stateId = intent.getStringExtra(INTENT_TAG_STATE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_group_car_list_layout;
    }

    private void bindView() {
        recycle = findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
    }

    @Override
    protected void initData() {
        // Loads once with the filters taken from the Intent. Nothing else in this class reloads
        // the list.
        loadData(carType, deptId, stateId);
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Shows the loading indicator, then requests the vehicle list with the stored token and the
     * three filters. The request runs on an IO thread and the observer on the main thread, so the
     * handlers can change views directly.
     */
    private void loadData(String carType, String deptId, String stateId) {
        showLoading();
        Http.getHttpService().getVehicleList(UserHelper.getToken(), carType, deptId, stateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageUnitWithCarBean>>>() {

                    @Override
                    public void onCompleted() {
                        // onNext and onError also hide the loader, so every outcome clears it.
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        // A network or parse failure shows the empty state rather than an error
                        // message.
                        llNoData.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageUnitWithCarBean>> baseHttpResult) {
                        cancelLoading();
                        // The list is cleared before the branches run, so any response that is not
                        // a success also leaves listBeans empty.
                        listBeans.clear();
                        // For example, code OK with an empty list fails the isEmpty test and drops
                        // to the last branch. The user then sees the no-data view, just as if
                        // nothing had been returned.
                        if (baseHttpResult.getCode() == Constants.HTTP_RESULT_OK && baseHttpResult.getData() != null && !baseHttpResult.getData().isEmpty()) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            listBeans.addAll(baseHttpResult.getData());
                            // Each successful response builds a new adapter over listBeans and
                            // sets it on the RecyclerView.
                            adapter = new CarManageGroupCarListAdapter(context, listBeans);
                            recycle.setAdapter(adapter);

                            // The decoration gets its group layout from the adapter. It draws no
                            // divider before the first group, the divider_height_5_dp drawable
                            // between groups, and the divider_white_header drawable under titles
                            // and between children.
                            GroupItemDecoration decoration = new GroupItemDecoration(adapter);
                            decoration.setFirstDividerEnabled(false);
                            Drawable groupDivider = ResourcesCompat.getDrawable(
                                    getResources(), R.drawable.divider_height_5_dp, null
                            );
                            decoration.setGroupDivider(groupDivider);

                            Drawable titleDivider = ResourcesCompat.getDrawable(
                                    getResources(), R.drawable.divider_white_header, null
                            );
                            decoration.setTitleDivider(titleDivider);

                            Drawable childDivider = ResourcesCompat.getDrawable(
                                    getResources(), R.drawable.divider_white_header, null
                            );
                            decoration.setChildDivider(childDivider);
                            recycle.addItemDecoration(decoration);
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
                            // Any other code, and a success with no data, ends here with a toast
                            // and the no-data view.
                            showToast("暂无数据");
                            llNoData.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
