/*
 * Shows a drill-down screen of vehicle statistics, moving from a list of peer units to a unit's
 * vehicle types and then to the vehicles of one type. initData starts two requests:
 * getEqualLevelCompany fills the unit list and may preselect a unit, and getData fetches a vehicle
 * group tree. Picking a unit calls getTypeByDeptId, which fills both type lists; picking a type in
 * the first list calls loadCarListData and swaps the unit/type panel (linearLayout1) for the
 * vehicle panel (linearLayout2). A horizontal breadcrumb list, titleBeanList, tracks the path with
 * levels 1 (root), 2 (unit) and 3 (type), and its taps cut the path back. All list state lives in
 * fields shared by the adapters and the Rx callbacks, which run on the main thread.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarListBean;
import com.taldedor.firecontrol.bean.CarManageUnit1TypeBean;
import com.taldedor.firecontrol.bean.CarManageUnitListBean;
import com.taldedor.firecontrol.bean.CarManageUnitTreeBean2;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.UnitBean;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageCarListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.RecordQuestionSelectUnitTitleAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.SelectTypeAdapter1;
import com.taldedor.firecontrol.view.car_manage.adapter.SelectTypeAdapter2;
import com.taldedor.firecontrol.view.car_manage.adapter.SelectUnitAdapter;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageUnit1Activity extends BaseActivity {
    /**
     * Intent extra keys read by initIntentData; only the six-argument startActivity overload sets
     * all five of them.
     */
    public static final String INTENT_TAG_UNIT_LEVEL = "UnitLevel";
    public static final String INTENT_TAG_PARENT_ID = "ParentId";
    public static final String INTENT_TAG_STATE = "State";
    public static final String INTENT_TAG_UNIT_NAME = "DeptName";
    public static final String INTENT_TAG_COMPANY_ID = "CompanyId";
    private int mUnitLevel;
    private String mPId;
    /**
     * Starts as "1", but initIntentData replaces it with the State extra, so a launch that omits
     * that extra leaves it null.
     */
    private String mState = "1";
    /**
     * Id of the unit last picked, either by a tap or by preselection; it stays null until one is
     * picked and is passed as the company id when loading cars.
     */
    private String deptId;
    private String deptName;
    private String mCompanyId;
    private RecyclerView rvTitle;
    private RecyclerView recycleView;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private RecyclerView recycleView2;
    private RecyclerView recycleView3;
    private RecyclerView recycleView4;
    private SelectUnitAdapter selectUnitAdapter;
    private SelectTypeAdapter1 selectTypeAdapter1;
    private SelectTypeAdapter2 selectTypeAdapter2;
    private RecordQuestionSelectUnitTitleAdapter titleAdapter;
    private CarManageCarListAdapter carManageUnit1Adapter;
    /**
     * Breadcrumb path shown in rvTitle; index 0 is always the root crumb added in initView, which
     * later code reads with get(0).
     */
    private List<UnitBean> titleBeanList = new ArrayList<>();
    private List<CarManageUnitListBean> unitList = new ArrayList<>();
    /**
     * typeList1 and typeList2 are filled from the same response, so they hold the same bean
     * objects and a selection flag set through one list shows through the other.
     */
    private List<CarManageUnit1TypeBean> typeList1 = new ArrayList<>();
    private List<CarManageUnit1TypeBean> typeList2 = new ArrayList<>();
    private List<CarListBean> carList = new ArrayList<>();


    /**
     * Launches with no extras, so after initIntentData every extra field is null (mState included)
     * and mUnitLevel is 0.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageUnit1Activity.class);
        context.startActivity(intent);
    }

    /**
     * Sets only the parent id and state; the unit name and company id stay null, so no unit gets
     * preselected.
     */
    public static void startActivity(Context context, String pId, String state) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageUnit1Activity.class);
        intent.putExtra(INTENT_TAG_PARENT_ID, pId);
        intent.putExtra(INTENT_TAG_STATE, state);
        context.startActivity(intent);
    }

    /**
     * Full launch; mUnitName is matched against unit titles in getEqualLevelCompany to preselect a
     * unit.
     */
    public static void startActivity(Context context, String pId, String state, int mUnitLevel, String mUnitName, String companyId) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageUnit1Activity.class);
        intent.putExtra(INTENT_TAG_PARENT_ID, pId);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_UNIT_LEVEL, mUnitLevel);
        intent.putExtra(INTENT_TAG_UNIT_NAME, mUnitName);
        intent.putExtra(INTENT_TAG_COMPANY_ID, companyId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_unit1_layout;
    }

    /**
     * Reads the extras before anything else, then sets the title bar, a search action that opens
     * CarManageSearchActivity, and the root breadcrumb at level 1 before wiring the lists.
     */
    @Override
    protected void initView() {
        initIntentData();
        initTitleBar("车辆统计");
        titlebar.addAction(new TitleBar.ImageAction(R.drawable.icon_search2) {
            @Override
            public void performAction(View view) {
                CarManageSearchActivity.startActivity(context);
            }
        });
        // This root crumb must exist before any unit list response arrives, because the unit click
        // and the preselection both copy titleBeanList.get(0).
        titleBeanList.add(new UnitBean("车辆统计", 1));
        bindView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // getStringExtra gives null for a missing key and getIntExtra falls back to 0, so each
        // field ends up null or 0 for any extra the caller left out.
        if (intent != null) {
            mPId = intent.getStringExtra(INTENT_TAG_PARENT_ID);
            mState = intent.getStringExtra(INTENT_TAG_STATE);
            mUnitLevel = intent.getIntExtra(INTENT_TAG_UNIT_LEVEL, 0);
            deptName = intent.getStringExtra(INTENT_TAG_UNIT_NAME);
            mCompanyId = intent.getStringExtra(INTENT_TAG_COMPANY_ID);
        }
    }

    /**
     * Binds the five RecyclerViews to their adapters and list fields; each click handler changes
     * the backing list in place and then calls notifyDataSetChanged, because the adapters were
     * built around these same list objects.
     */
    private void bindView() {
        rvTitle = findViewById(R.id.rvTitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        recycleView = findViewById(R.id.recycleView);
        recycleView2 = findViewById(R.id.recycleView2);
        recycleView3 = findViewById(R.id.recycleView3);
        recycleView4 = findViewById(R.id.recycleView4);
        rvTitle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new RecordQuestionSelectUnitTitleAdapter(context, titleBeanList);
        rvTitle.setAdapter(titleAdapter);
        // A tap on a crumb keeps the crumbs up to and including that position. For example, [root,
        // unit, type] tapped at position 1 becomes [root, unit]. Tapping position 0 or 1 also
        // brings back the unit/type panel.
        titleAdapter.setOnItemClickListener(new RecordQuestionSelectUnitTitleAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A new list is built first because titleBeanList cannot be cleared while it is
                // still being read from.
                List<UnitBean> beans = new ArrayList<>();
                for (int i = 0; i < titleBeanList.size(); i++) {
                    if (i <= position) {
                        beans.add(titleBeanList.get(i));
                    }
                }
                titleBeanList.clear();
                titleBeanList.addAll(beans);
                titleAdapter.notifyDataSetChanged();
                // Position 2 or higher leaves the panels as they are; with three levels, that only
                // happens when the type crumb itself is tapped.
                if (position == 0 || position == 1) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                }
            }
        });

        recycleView.setLayoutManager(new LinearLayoutManager(context));
        selectUnitAdapter = new SelectUnitAdapter(context, unitList);
        recycleView.setAdapter(selectUnitAdapter);
        // Unit tap: marks only the tapped unit as selected, resets the path to [root, unit title
        // at level 2], stores its id in deptId and loads that unit's vehicle types.
        selectUnitAdapter.setOnItemClickListener(new SelectUnitAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarManageUnitListBean bean = unitList.get(position);
                // The loop clears every flag and then sets the one at the tapped index, so exactly
                // one unit stays selected.
                for (int i = 0; i < unitList.size(); i++) {
                    unitList.get(i).isSelected = false;
                    if (i == position) {
                        unitList.get(position).isSelected = true;
                    }
                }
                selectUnitAdapter.notifyDataSetChanged();

                // Any type crumb left over from an earlier selection is dropped here, because only
                // the root is copied back.
                List<UnitBean> beans = new ArrayList<>();
                beans.add(titleBeanList.get(0));
                titleBeanList.clear();
                titleBeanList.addAll(beans);
                titleBeanList.add(new UnitBean(bean.title, 2));
                titleAdapter.notifyDataSetChanged();
                // Keeps the newest crumb in view when the horizontal path is wider than the
                // screen.
                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                deptId = bean.id;
                getTypeByDeptId(deptId);
            }
        });

        recycleView2.setLayoutManager(new LinearLayoutManager(context));
        selectTypeAdapter1 = new SelectTypeAdapter1(context, typeList1);
        recycleView2.setAdapter(selectTypeAdapter1);
        // Type tap in the first type list: the title and id come from typeList1, the selection
        // flags are updated in typeList2, and then the car list is loaded for that type.
        selectTypeAdapter1.setOnItemClickListener(new SelectTypeAdapter1.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarManageUnit1TypeBean bean = typeList1.get(position);
                for (int i = 0; i < typeList2.size(); i++) {
                    typeList2.get(i).isSelected = false;
                    if (i == position) {
                        typeList2.get(position).isSelected = true;
                    }
                }
                selectTypeAdapter2.notifyDataSetChanged();

                List<UnitBean> beans = new ArrayList<>();
                // Keeps root and unit when both are there, or only root if no unit was picked, so
                // that the type crumb lands at level 3 after at most two crumbs.
                if (titleBeanList.size()>1){
                    beans.add(titleBeanList.get(0));
                    beans.add(titleBeanList.get(1));
                }else if (titleBeanList.size()>0){
                    beans.add(titleBeanList.get(0));
                }

                titleBeanList.clear();
                titleBeanList.addAll(beans);
                titleBeanList.add(new UnitBean(bean.title, 3));
                titleAdapter.notifyDataSetChanged();
                rvTitle.scrollToPosition(titleBeanList.size() - 1);
                // Hides the unit/type panel and shows the vehicle panel; a crumb tap at position 0
                // or 1 reverses this.
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);

                // Passes the current deptId, which is null if no unit has been picked yet,
                // together with the launch state as the vehicle-state filter.
                loadCarListData(bean.id,deptId,mState);
            }
        });

        recycleView3.setLayoutManager(new LinearLayoutManager(context));
        selectTypeAdapter2 = new SelectTypeAdapter2(context, typeList2);
        recycleView3.setAdapter(selectTypeAdapter2);
        // Tap in the second type list: updates the selection in typeList2 and reloads cars,
        // without touching the breadcrumb path or switching panels.
        selectTypeAdapter2.setOnItemClickListener(new SelectTypeAdapter2.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bean is taken from typeList1 at the same position; both lists come from one
                // response, so the same index refers to the same bean.
                CarManageUnit1TypeBean bean = typeList1.get(position);
                for (int i = 0; i < typeList2.size(); i++) {
                    typeList2.get(i).isSelected = false;
                    if (i == position) {
                        typeList2.get(position).isSelected = true;
                    }
                }
                selectTypeAdapter2.notifyDataSetChanged();

                loadCarListData(bean.id,deptId,mState);
            }
        });

        recycleView4.setLayoutManager(new LinearLayoutManager(context));
        carManageUnit1Adapter = new CarManageCarListAdapter(context, carList);
        recycleView4.setAdapter(carManageUnit1Adapter);
        // The vehicle list listener is set but does nothing when a row is tapped.
        carManageUnit1Adapter.setOnItemClickListener(new CarManageCarListAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Both requests start at once, and each calls showLoading; each one ends its own loading by
     * calling cancelLoading in onNext, onError or onCompleted.
     */
    @Override
    protected void initData() {
        getEqualLevelCompany();
        getData();
    }

    /**
     * Sends fixed filters (onlyList "1", groupType "2", vehicleState "1") that do not depend on
     * the launch extras, unlike the other requests.
     */
    private void getData() {
        Submit submit = new Submit();
        submit.onlyList = "1";
        submit.groupType = "2";
        submit.vehicleState = "1";
        showLoading();
        // Runs the call on the IO scheduler and delivers the result on the Android main thread, so
        // the callbacks below can touch views and adapters directly.
        Http.getHttpService().getVehicleGroup21(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageUnitTreeBean2>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        showToast("数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageUnitTreeBean2> result) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(result));
                        if (result != null) {
                            // A success code leads to no action here; only the token-failure and
                            // other branches change anything.
                            if (result.getCode() == Constants.HTTP_RESULT_OK) {

                            } else if (result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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

                                // already on the main thread, which has a Looper
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                ToastUtils.showToast(context, "无数据");
                            }
                        } else {
                            ToastUtils.showToast(context, "无数据");
                        }

                    }
                });
    }


    /**
     * Asks for the peer units of mPId, sending the launch state and company id with flag "1", then
     * fills unitList and may preselect one unit by name.
     */
    private void getEqualLevelCompany() {
        Submit submit = new Submit();
        submit.parentId = mPId;
        submit.state = mState;
        submit.flag = "1";
        submit.companyId = mCompanyId;
        showLoading();
        Http.getHttpService().getEqualLevelCompany(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageUnitListBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        showToast("数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageUnitListBean>> listBaseHttpResult) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // A null result and a non-success code other than token failure both just
                        // show the no-data toast and leave unitList unchanged.
                        if (listBaseHttpResult != null) {
                            if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                                List<CarManageUnitListBean> beans = listBaseHttpResult.getData();
                                // The list is cleared even when the response is empty, so an empty
                                // or null data field shows an empty unit list instead of old
                                // entries.
                                unitList.clear();
                                CarManageUnitListBean preselectedUnit = null;
                                if (beans != null && !beans.isEmpty()) {
                                    unitList.addAll(beans);
                                    for (CarManageUnitListBean bean : unitList) {
                                        // A unit matches when the launch name contains its title.
                                        // For example, a deptName of "East Station Unit" matches a
                                        // title of "East Station". Every match is flagged as
                                        // selected, but preselectedUnit keeps only the last match
                                        // in list order.
                                        if (deptName != null && deptName.contains(bean.title)) {
                                            bean.isSelected = true;
                                            preselectedUnit = bean;
                                        }
                                    }
                                }
                                selectUnitAdapter.notifyDataSetChanged();
                                // Does the same work as a tap on the preselected unit: the path
                                // becomes [root, unit] and that unit's types are loaded. A null
                                // deptName never matches, so nothing happens here.
                                if (preselectedUnit != null) {
                                    List<UnitBean> beanList = new ArrayList<>();
                                    // This relies on the root crumb from initView still being at
                                    // index 0 when the response arrives.
                                    beanList.add(titleBeanList.get(0));
                                    titleBeanList.clear();
                                    titleBeanList.addAll(beanList);
                                    titleBeanList.add(new UnitBean(preselectedUnit.title, 2));
                                    titleAdapter.notifyDataSetChanged();
                                    rvTitle.scrollToPosition(titleBeanList.size() - 1);

                                    deptId = preselectedUnit.id;
                                    getTypeByDeptId(preselectedUnit.id);
                                }
                            } else if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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

                                // already on the main thread, which has a Looper
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();

                            } else {
                                ToastUtils.showToast(context, "无数据");
                            }
                        } else {
                            ToastUtils.showToast(context, "无数据");
                        }
                    }
                });
    }

    /**
     * The parameters map to companyId (the unit), typeId (the vehicle type) and vehicleState. The
     * loading indicator is shown before the request object is built.
     */
    private void loadCarListData(final String id, final String unitId,final String state) {
        showLoading();
        Submit submit = new Submit();
        submit.companyId = unitId;
        submit.typeId = id;
        submit.vehicleState = state;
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
                        // On failure the indicator is closed but carList and the adapter stay as
                        // they were, so the cars from the previous load remain on screen.
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarListBean>> result) {
                        cancelLoading();
                        // Cleared before the check, so a non-success code or empty data leaves an
                        // empty vehicle list instead of cars from the previous type, and shows the
                        // no-data toast.
                        carList.clear();
                        if (result.getCode() == Constants.HTTP_RESULT_OK && result.getData() != null && !result.getData().isEmpty()) {
                            carList.addAll(result.getData());
                        } else {
                            showToast("暂无数据");
                        }
                        carManageUnit1Adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Loads the vehicle types of one unit with onlyList "2" and groupType "1", using mState as the
     * vehicle-state filter and the unit id as companyId.
     */
    private void getTypeByDeptId(String deptId) {
        Submit submit = new Submit();
        submit.onlyList = "2";
        submit.groupType = "1";
        submit.vehicleState = mState;
        submit.companyId = deptId;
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
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        ToastUtils.showToast(context, "数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageUnit1TypeBean>> listBaseHttpResult) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        if (listBaseHttpResult != null) {
                            // On success both type lists are cleared and refilled from the same
                            // data, with null data giving two empty lists; any other code keeps
                            // the old types and only shows a toast.
                            if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                                typeList1.clear();
                                if (listBaseHttpResult.getData() != null) {
                                    typeList1.addAll(listBaseHttpResult.getData());
                                }
                                selectTypeAdapter1.notifyDataSetChanged();

                                // typeList2 gets the same bean references as typeList1, which is
                                // why the shared index lookups in the two type click handlers line
                                // up.
                                typeList2.clear();
                                if (listBaseHttpResult.getData() != null) {
                                    typeList2.addAll(listBaseHttpResult.getData());
                                }
                                selectTypeAdapter2.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(context, "无数据");
                            }
                        } else {
                            ToastUtils.showToast(context, "无数据");
                        }
                    }
                });
    }

    /**
     * Handles clicks by view id: the back icon closes the activity, and any other id is ignored.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            switch (view.getId()) {
                case R.id.ivBack:
                    finish();
                    break;
            }
        }
    };
}
