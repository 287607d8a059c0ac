/*
 * Shows the parameter list of one vehicle in a vertical list, loaded once from the server.
 * initView binds the views and builds an adapter over listBeans. initData then takes carId from
 * the host CarManageCarIntroduceAllActivity and starts loadParams. The response does one of three
 * things: it refills listBeans in place and notifies the adapter, it shows the empty view on
 * error, or on an expired token it wipes the stored session and broadcasts a return to login.
 * onDestroy cancels the pending request.
 */
package com.taldedor.firecontrol.view.car_manage.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageCarParamBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarIntroduceAllActivity;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageCarInfoAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.calrira.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageCarInfoFragment extends BaseFragment {
    private RecyclerView recycle;
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
     */
    private List<CarManageCarParamBean> listBeans = new ArrayList<>();
    private CarManageCarInfoAdapter adapter;
    private LinearLayout llNoData;
    private Subscription paramsSubscription;
    @Override
    protected void initView() {
        recycle=view.findViewById(R.id.recycle);
        llNoData=view.findViewById(R.id.llNoData);
        initRecycle();

    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CarManageCarInfoAdapter(getContext(), listBeans);
        recycle.setAdapter(adapter);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {
        // Assumes the host is CarManageCarIntroduceAllActivity, since any other host throws
        // ClassCastException; carId is read only this once.
        loadParams(((CarManageCarIntroduceAllActivity) getActivity()).carId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadParams(String carId) {
        // Sends the token from UserHelper along with the car id, and keeps the Subscription so
        // onDestroy can cancel it.
        paramsSubscription = Http.getHttpService().getCarParamsByCarId(UserHelper.getToken(),carId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageCarParamBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse error hides the list and shows the empty view.
                        llNoData.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageCarParamBean>> listBaseHttpResult) {
                        List<CarManageCarParamBean> data = listBaseHttpResult.getData();
                        // An OK code with null or empty data matches neither branch, so the views
                        // and list keep whatever they showed before.
                        if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && data != null && !data.isEmpty()) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            // Clearing and then calling addAll keeps the list reference the
                            // adapter was built with.
                            listBeans.clear();
                            listBeans.addAll(data);

                            adapter.notifyDataSetChanged();
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // Logged in elsewhere: clear the stored session and go back to login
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

                            // Drops the cached permission bean and resets the feature flags below
                            // to false, so none stays set from the old session.
                            Constants.permissionBean=null;
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            UserHelper.setUserPost("");

                            PrefUtils.setPrefBoolean(getContext(), "applyLeave",false);
                            PrefUtils.setPrefBoolean(getContext(), "addFixRecord",false);
                            PrefUtils.setPrefBoolean(getContext(), "clockManager",false);
                            PrefUtils.setPrefBoolean(getContext(), "dispatchCar",false);
                            PrefUtils.setPrefBoolean(getContext(), "SysMonitor",false);
                            PrefUtils.setPrefBoolean(getContext(), "UserGateInOut",false);
                            PrefUtils.setPrefBoolean(getContext(), "AttendanceStatistic",false);


                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            // Sent through the application context; switching to the login screen
                            // is left to whatever receiver handles this action.
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps onNext and onError from touching views after the fragment is
        // destroyed.
        if (paramsSubscription != null && !paramsSubscription.isUnsubscribed()) {
            paramsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_manage_car_info_layout;
    }
}
