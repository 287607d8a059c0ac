/*
 * Shows the equipment items carried by a vehicle in a two-column grid, fetched again each time the
 * fragment resumes. initView binds the views and sets up the grid adapter over listBeans, initData
 * does nothing, and onResume reads carId from the host CarManageCarIntroduceAllActivity and calls
 * loadGoods. The response does one of three things: it refills listBeans in place, it switches to
 * the empty view on error, or on an expired token it clears the session and broadcasts a return to
 * login. onDestroy cancels the latest request.
 */
package com.taldedor.firecontrol.view.car_manage.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageCarGoodsBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarIntroduceAllActivity;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageFragmentGoodsAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.calrira.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageGoodsFragment extends BaseFragment {
    private RecyclerView recycle;
    private CarManageFragmentGoodsAdapter adapter;
    /**
     * The adapter holds this same list object, so updates clear and refill it instead of replacing
     * it.
     */
    private List<CarManageCarGoodsBean> listBeans = new ArrayList<>();
    private LinearLayout llNoData;
    private Subscription goodsSubscription;
    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        initRecycle();

    }

    private void initRecycle() {
        // Span count 2 puts items 0 and 1 in the first row, items 2 and 3 in the second, and so
        // on.
        recycle.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CarManageFragmentGoodsAdapter(getContext(),listBeans);
        recycle.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the goods on every return to this
        // fragment; like the parameter tab, it assumes the host is
        // CarManageCarIntroduceAllActivity or the cast throws.
        loadGoods(((CarManageCarIntroduceAllActivity)getActivity()).carId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Cancels whichever request goodsSubscription last held, so callbacks stop touching views
        // after destruction.
        if (goodsSubscription != null && !goodsSubscription.isUnsubscribed()) {
            goodsSubscription.unsubscribe();
        }
        super.onDestroy();
    }
    private void loadGoods(String veId) {
        Submit submit=new Submit();
        // The request body carries only the vehicle id inside a Submit object, and no token is
        // passed as an argument.
        submit.veId=veId;
        // Each call overwrites this field with the newest subscription.
        goodsSubscription = Http.getHttpService().getCarGoodsByCarId(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageCarGoodsBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse error hides the grid and shows the empty view.
                        llNoData.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageCarGoodsBean>> listBaseHttpResult) {
                        List<CarManageCarGoodsBean> data = listBaseHttpResult.getData();
                        // An OK code with null or empty data matches neither branch, so the grid
                        // keeps its previous items and visibility.
                        if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && data != null && !data.isEmpty()) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            listBeans.clear();
                            // Clearing first means the grid shows exactly the items of this
                            // response, with no duplicates carried over from an earlier resume.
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

                            // The cached permission bean and the feature flags below are reset so
                            // none stays set from the old session.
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


                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            // The application context sends the broadcast; the switch to login is
                            // left to the receiver registered for this action.
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_manage_goods_layout;
    }
}
