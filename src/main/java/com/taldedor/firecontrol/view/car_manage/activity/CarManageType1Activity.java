/*
 * Shows vehicle statistics for one company as a two-step drill-down: a list of vehicle types, then
 * the vehicles of the selected type. initData requests the types using the company id and state
 * read from the intent. When the launcher's type name matches a type, that type is selected, a
 * breadcrumb entry is added and its vehicles are loaded, and tapping a type later does the same by
 * hand. titleBeanList backs the horizontal breadcrumb and keeps the root entry at index 0, which
 * the type handlers read. Both requests handle a token failure by wiping the stored session and
 * broadcasting a to-login action.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarListBean;
import com.taldedor.firecontrol.bean.CarManageUnit1TypeBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.UnitBean;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageCarListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.RecordQuestionSelectUnitTitleAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.SelectTypeAdapter2;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageType1Activity extends BaseActivity {
    public static final String INTENT_TAG_PARENT_ID = "ParentId";
    public static final String INTENT_TAG_STATE = "State";
    public static final String INTENT_TAG_TYPE_NAME = "TypeName";
    /**
     * Company id sent with both the type request and the car-list request. It is null when the
     * launcher did not pass INTENT_TAG_COMPANY_ID.
     */
    private String mCompanyId;
    /**
     * The default "1" lasts only until initIntentData runs. getStringExtra returns null for a
     * missing extra, so a launch without INTENT_TAG_STATE leaves this null, and null is what both
     * requests put in vehicleState.
     */
    private String mState = "1";
    //车辆类型的名字
    private String typeName;
    public static final String INTENT_TAG_COMPANY_ID = "CompanyId";
    //标识单位层级UnitLevel
    public static final String INTENT_TAG_UNIT_LEVEL = "UnitLevel";
    private RecyclerView rvTitle, recycleView3, recycleView4;
    /**
     * Breadcrumb entries backing titleAdapter. Index 0 is the root entry added in initView, and a
     * level-2 entry is the selected type.
     */
    private List<UnitBean> titleBeanList = new ArrayList<>();
    private RecordQuestionSelectUnitTitleAdapter titleAdapter;
    private SelectTypeAdapter2 selectTypeAdapter2;
    /**
     * Vehicle types backing selectTypeAdapter2. The handlers here mark the chosen type through its
     * isSelected field.
     */
    private List<CarManageUnit1TypeBean> typeList2 = new ArrayList<>();
    private CarManageCarListAdapter carManageUnit1Adapter;   //最终的车辆列表
    /**
     * Vehicles of the selected type, backing carManageUnit1Adapter. loadCarListData clears and
     * refills it in place.
     */
    private List<CarListBean> carList = new ArrayList<>();

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (view.getId() == R.id.ivBack) {
                finish();
            }
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType1Activity.class);
        context.startActivity(intent);
    }

    /**
     * Launch with a vehicle state and a type name to preselect. No company id is passed, so
     * mCompanyId stays null.
     */
    public static void startActivity(Context context, String state, String typeName) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType1Activity.class);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_TYPE_NAME, typeName);
        context.startActivity(intent);
    }

    /**
     * Launch with the state, the type name used for preselection and the company id used by both
     * requests.
     */
    public static void startActivity(Context context, String state, String typeName, String unitId) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType1Activity.class);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_TYPE_NAME, typeName);
        intent.putExtra(INTENT_TAG_COMPANY_ID, unitId);
        context.startActivity(intent);
    }

    /**
     * This launcher sets no type name or company id, so no type is preselected and the requests go
     * out with a null company id.
     */
    public static void startActivity(Context context, String departmentid, String state, int unitLevel) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType1Activity.class);
        intent.putExtra(INTENT_TAG_PARENT_ID, departmentid);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_UNIT_LEVEL, unitLevel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_type1_layout;
    }

    @Override
    protected void initView() {
        initIntentData();
        initTitleBar("车辆统计");
        // The search action on the title bar opens the keyword search screen.
        titlebar.addAction(new TitleBar.ImageAction(R.drawable.icon_search2) {
            @Override
            public void performAction(View view) {
                CarManageSearchActivity.startActivity(context);
            }
        });
        // Root breadcrumb entry at level 1. It must exist before any type handler runs, because
        // those handlers copy titleBeanList.get(0).
        titleBeanList.add(new UnitBean("车辆统计", 1));
        bindView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mState = intent.getStringExtra(INTENT_TAG_STATE);
            typeName = intent.getStringExtra(INTENT_TAG_TYPE_NAME);
            mCompanyId = intent.getStringExtra(INTENT_TAG_COMPANY_ID);
        }
    }

    private void bindView() {
        rvTitle = findViewById(R.id.rvTitle);
        recycleView3 = findViewById(R.id.recycleView3);
        recycleView4 = findViewById(R.id.recycleView4);

        rvTitle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new RecordQuestionSelectUnitTitleAdapter(context, titleBeanList);
        rvTitle.setAdapter(titleAdapter);
        // Tapping a breadcrumb entry trims the trail to that entry. For example, with [root, type]
        // and position 0, the loop copies index 0, breaks at index 1 and leaves [root]. The car
        // list and type selection are not changed here.
        titleAdapter.setOnItemClickListener(new RecordQuestionSelectUnitTitleAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<UnitBean> tempList = new ArrayList<>();
                for (int i = 0; i < titleBeanList.size(); i++) {
                    if (i > position) {
                        break;
                    }
                    tempList.add(titleBeanList.get(i));
                }
                titleBeanList.clear();
                titleBeanList.addAll(tempList);
                titleAdapter.notifyDataSetChanged();
            }
        });
        recycleView3.setLayoutManager(new LinearLayoutManager(context));
        selectTypeAdapter2 = new SelectTypeAdapter2(context, typeList2);
        recycleView3.setAdapter(selectTypeAdapter2);
        selectTypeAdapter2.setOnItemClickListener(new SelectTypeAdapter2.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarManageUnit1TypeBean bean = typeList2.get(position);
                // Clears every flag and then sets only the tapped one, so exactly one type is
                // marked after the tap.
                for (int i = 0; i < typeList2.size(); i++) {
                    typeList2.get(i).isSelected = false;
                    if (i == position) {
                        typeList2.get(position).isSelected = true;
                    }
                }
                selectTypeAdapter2.notifyDataSetChanged();

                // Rebuilds the trail as the root plus the tapped type at level 2, which replaces
                // any earlier type entry instead of appending to it. Scrolling to the last index
                // keeps the new entry in view.
                List<UnitBean> tempList = new ArrayList<>();
                tempList.add(titleBeanList.get(0));

                titleBeanList.clear();
                titleBeanList.addAll(tempList);

                titleBeanList.add(new UnitBean(bean.title, 2));
                titleAdapter.notifyDataSetChanged();
                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                //加载车辆列表（normal）
                loadCarListData(bean.id, mCompanyId, mState);

            }
        });
        recycleView4.setLayoutManager(new LinearLayoutManager(context));
        carManageUnit1Adapter = new CarManageCarListAdapter(context, carList);
        recycleView4.setAdapter(carManageUnit1Adapter);

        carManageUnit1Adapter.setOnItemClickListener(new CarManageCarListAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the chain: on success the type request may select a type, which then triggers
        // loadCarListData.
        getTypeByDeptId(mCompanyId);
    }

    /**
     * Sends all three filters in one Submit body. Every reply, successful or not, ends with
     * carList cleared or refilled and the adapter notified.
     */
    private void loadCarListData(String typeId, String companyId, String vehicleState) {
        showLoading();
        Submit submit = new Submit();
        submit.companyId = companyId;
        submit.typeId = typeId;
        submit.vehicleState = vehicleState;
        Http.getHttpService().getCarListData(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarListBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        // On failure the list is emptied, so rows of a previously selected type
                        // are not shown under the new breadcrumb.
                        carList.clear();
                        carManageUnit1Adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarListBean>> result) {
                        cancelLoading();
                        // Cleared before the checks, so an empty, failed or token-failure reply
                        // shows no rows after the notify at the end.
                        carList.clear();
                        if (result.getCode() == Constants.HTTP_RESULT_OK && result.getData() != null && !result.getData().isEmpty()) {
                            carList.addAll(result.getData());
                        } else {
                            // On a token failure, the stored user session fields are reset to
                            // empty strings, the cached permission bean is dropped and the
                            // permission flags in preferences are set to false. Then the to-login
                            // action is broadcast through the application context and a long toast
                            // is shown. The same reset appears in getTypeByDeptId.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL){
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
                                Constants.permissionBean=null;//清除权限信息
                                UserHelper.setUserPhone("");
                                UserHelper.setUserRealName("");
                                UserHelper.setUserPost("");//清空职务
                                //清除权限信息
                                PrefUtils.setPrefBoolean(context, "applyLeave", false);
                                PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                                PrefUtils.setPrefBoolean(context, "clockManager", false);
                                PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                                PrefUtils.setPrefBoolean(context, "SysMonitor", false);  //总控台
                                PrefUtils.setPrefBoolean(context, "UserGateInOut", false);  //出入控台
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                // already on the main thread, which has its own Looper
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            }else{
                                showToast("暂无数据");
                            }
                        }
                        // Runs after every onNext branch, so the adapter reflects carList as it
                        // now stands.
                        carManageUnit1Adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 加载车辆类型(根据单位id获取车辆列表(type))
     * @param id
     */
    private void getTypeByDeptId(String id) {
        // onlyList and groupType have the same values in every type request. vehicleState comes
        // from mState, and companyId comes from the argument, which initData passes as mCompanyId.
        Submit submit = new Submit();
        submit.onlyList = "2";
        submit.groupType = "1";
        submit.vehicleState = mState;
        submit.companyId = id;
        showLoading();
        Http.getHttpService().getCarManageUnitTypeByDeptId(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageUnit1TypeBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the type list is left unchanged and no car list is loaded.
                        // String.valueOf keeps a null message from breaking the log call.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        ToastUtils.showToast(context, "数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageUnit1TypeBean>> result) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(result));
                        // Only a success code replaces the types. A success with null data still
                        // clears typeList2, which leaves an empty type list.
                        if (result != null && result.getCode() == Constants.HTTP_RESULT_OK) {
                            typeList2.clear();
                            if (result.getData() != null) {
                                typeList2.addAll(result.getData());
                            }
                            // typeName comes from the launching intent. When it is null, no bean
                            // matches and nothing is preselected.
                            CarManageUnit1TypeBean selectBean = null;
                            for (CarManageUnit1TypeBean bean : typeList2) {
                                // This is a substring match, so more than one title can match.
                                // For example, typeName "AB" matches both titles "A" and "AB".
                                // The longest matching title wins, and only it is marked.
                                if (typeName != null && typeName.contains(bean.title)
                                        && (selectBean == null || bean.title.length() > selectBean.title.length())) {
                                    selectBean = bean;
                                }
                            }
                            // When nothing matches, no type is marked and the car list stays empty
                            // until the user taps a type.
                            if (selectBean != null) {
                                selectBean.isSelected = true;
                            }
                            selectTypeAdapter2.notifyDataSetChanged();

                            // Does the same trail rebuild and car-list load as a manual tap, so
                            // the screen opens already drilled into the matched type.
                            if (selectBean != null) {
                                List<UnitBean> tempList = new ArrayList<>();
                                tempList.add(titleBeanList.get(0));

                                titleBeanList.clear();
                                titleBeanList.addAll(tempList);

                                titleBeanList.add(new UnitBean(selectBean.title, 2));
                                titleAdapter.notifyDataSetChanged();
                                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                                loadCarListData(selectBean.id, mCompanyId, mState);
                            }
                        } else {
                            // Performs the same session reset as the token-failure branch in
                            // loadCarListData. Any other non-success code only shows a no-data
                            // toast.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL){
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
                                Constants.permissionBean=null;//清除权限信息
                                UserHelper.setUserPhone("");
                                UserHelper.setUserRealName("");
                                UserHelper.setUserPost("");//清空职务
                                //清除权限信息
                                PrefUtils.setPrefBoolean(context, "applyLeave", false);
                                PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                                PrefUtils.setPrefBoolean(context, "clockManager", false);
                                PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                                PrefUtils.setPrefBoolean(context, "SysMonitor", false);  //总控台
                                PrefUtils.setPrefBoolean(context, "UserGateInOut", false);  //出入控台
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                // already on the main thread, which has its own Looper
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            }else{
                                ToastUtils.showToast(context, "无数据");
                            }
                        }
                    }
                });
    }
}
