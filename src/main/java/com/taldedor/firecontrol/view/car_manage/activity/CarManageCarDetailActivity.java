/*
 * Shows one vehicle's detail screen: the car id arrives as the "CarId" extra, loadDetail fetches
 * the detail over Http and fills the text views, and showState maps the state code to a badge.
 * Three links open CarManageCarIntroduceAllActivity on tab 0, 1 or 2 for the same car. The state
 * button opens SelectStateDialogFragment, whose success callback feeds the new state back into
 * showState, so the badge and the stored state stay in step.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrira.helper.UserHelper;
import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageCarDetailBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.car_manage.dialog.SelectStateDialogFragment;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆详情: the car's summary and state change, and the pages of CarManageCarIntroduceAllActivity.
 */
public class CarManageCarDetailActivity extends BaseActivity {
    private String carId;
    private String state;
    private TextView tvTitle, tvType, tvUnit, tDate, tvCapacity, tvState;

    /**
     * The extra key "CarId" must match the one read in initView.
     */
    public static void startActivity(Context context, String carId) {
        Intent intent = new Intent();
        intent.putExtra("CarId", carId);
        intent.setClass(context, CarManageCarDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_car_detail_layout;
    }

    @Override
    protected void initView() {
        initTitleBar("车辆详情");
        carId = getIntent().getStringExtra("CarId");
        tvTitle = findViewById(R.id.tvTitle);
        tvType = findViewById(R.id.tvType);
        tvUnit = findViewById(R.id.tvUnit);
        tDate = findViewById(R.id.tDate);
        tvCapacity = findViewById(R.id.tvCapacity);
        tvState = findViewById(R.id.tvState);
        findViewById(R.id.tvCarInfo).setOnClickListener(onMultiClickListener);
        findViewById(R.id.tvUseMethod).setOnClickListener(onMultiClickListener);
        findViewById(R.id.tvGoods).setOnClickListener(onMultiClickListener);
        findViewById(R.id.btnState).setOnClickListener(onMultiClickListener);
    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Each text link opens the same introduce screen for this car with a different tab
            // index: 0 car info, 1 use method, 2 goods.
            switch (v.getId()) {
                case R.id.tvCarInfo:
                    CarManageCarIntroduceAllActivity.startActivity(context, 0, carId);
                    break;
                case R.id.tvUseMethod:
                    CarManageCarIntroduceAllActivity.startActivity(context, 1, carId);
                    break;
                case R.id.tvGoods:
                    CarManageCarIntroduceAllActivity.startActivity(context, 2, carId);
                    break;
                case R.id.btnState:
                    // Passes the last known state, which showState keeps updated, so each opening
                    // of the dialog gets the state after any earlier change.
                    SelectStateDialogFragment.newInstance(carId, state, new SelectStateDialogFragment.OnUpdateSucessListener() {
                        @Override
                        public void onUpdateSucess(String newState, String stateName) {
                            showState(newState);
                        }
                    }).show(getSupportFragmentManager(), "SelectState");
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        loadDetail();
    }

    /**
     * Same badges as the car list rows: "1" 备勤中, "0" 报停, "2" 使用中.
     */
    private void showState(String newState) {
        // The state is stored even when it matches no branch, in which case the badge keeps its
        // previous text and background. Checks use contains in this order, so "12" shows 备勤中.
        state = newState;
        if (!TextUtils.isEmpty(state) && state.contains("1")) {
            tvState.setText("备勤中");
            tvState.setBackgroundResource(R.drawable.icon_button_yellow_007);
        } else if (!TextUtils.isEmpty(state) && state.contains("0")) {
            tvState.setText("报停");
            tvState.setBackgroundResource(R.drawable.icon_button_red_bg);
        } else if (!TextUtils.isEmpty(state) && state.contains("2")) {
            tvState.setText("使用中");
            tvState.setBackgroundResource(R.drawable.icon_button_green_007);
        }
    }

    /**
     * Empty or null fields show as "--", so a missing plate and title render as "--(--)".
     */
    private static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    private void loadDetail() {
        // The request runs on an io thread and its result is delivered on the main thread, where
        // the views are touched; the loading indicator is closed in both onError and onNext.
        showLoading();
        Http.getHttpService().getVehicleDetailById(UserHelper.getToken(), carId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageCarDetailBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showToast("数据获取失败");
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageCarDetailBean> result) {
                        cancelLoading();
                        CarManageCarDetailBean data = result.getData();
                        // Views are filled only when the code is success and data is present;
                        // otherwise the token check and then the generic failure toast apply.
                        if (result.getCode() == Constants.HTTP_RESULT_OK && data != null) {
                            tvTitle.setText(orDash(data.carNumber) + "(" + orDash(data.title) + ")");
                            tvType.setText("车辆类型：" + orDash(data.typeName));
                            tvUnit.setText("使用单位：" + orDash(data.deptName));
                            tDate.setText("投入执勤日期：" + orDash(data.onDutyTime));
                            tvCapacity.setText("额定载水量：" + orDash(data.ratedWater) + "  额定载泡沫量：" + orDash(data.ratedFoam));
                            showState(data.state);
                        } else if (result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // A token failure sends the tologin broadcast and shows a long toast,
                            // both through the application context; this screen does not finish
                            // itself here.
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            showToast("数据获取失败");
                        }
                    }
                });
    }
}
