/*
 * Shows a three-level drill-down of vehicle data: top-level types, then the child types of the
 * chosen one, then the cars under a chosen child. Requests go out through the shared Http service
 * on an io thread, and results arrive on the main thread, where they fill the lists that back the
 * RecyclerView adapters. The chosen top-level id is kept in typeId and later sent as the parent id
 * of the car request. A breadcrumb list, whose first entry is always the root added in initView,
 * tracks the depth and can be tapped to go back up. The typeName extra can auto-select a match at
 * each level, so one launch can go straight to a car list.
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
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.UnitBean;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageCarListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.RecordQuestionSelectUnitTitleAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.SelectTypeAdapter1;
import com.taldedor.firecontrol.view.car_manage.adapter.SelectTypeAdapter2;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Both type panels live in linearLayout1 and the car list in linearLayout2, and only one of these
 * is visible at a time. The extras read in initIntentData feed every request, so initView has to
 * run before initData issues the first request.
 */
public class CarManageType2Activity extends BaseActivity {
    /**
     * Extra keys written by the startActivity overloads below; initIntentData reads the state,
     * type name, company id and jump flag.
     */
    public static final String INTENT_TAG_STATE = "State";
    public static final String INTENT_TAG_TYPE_NAME = "TypeName";
    public static final String INTENT_TAG_COMPANY_ID = "CompanyId";
    public static final String INTENT_TAG_PARENT_ID = "ParentId";
    public static final String INTENT_TAG_UNIT_LEVEL = "UnitLevel";
    public static final String COMPANY_IS_JUMP = "IsJump";
    private RecyclerView rvTitle;
    private LinearLayout linearLayout1, linearLayout2;
    private RecyclerView recycleView;
    private RecyclerView recycleView2;
    private RecyclerView recycleView3;
    private RecyclerView recycleView4;
    private RecordQuestionSelectUnitTitleAdapter titleAdapter;
    /**
     * Breadcrumb entries, each with a level (1 root, 2 top-level type, 3 child type); handlers
     * rebuild it by keeping a prefix and appending.
     */
    private List<UnitBean> titleBeanList = new ArrayList<>();
    private List<CarManageUnit1TypeBean> typeList = new ArrayList<>();
    /**
     * typeList1 and typeList2 are filled from the same response in getSmallType and back the two
     * child-type adapters.
     */
    private List<CarManageUnit1TypeBean> typeList1 = new ArrayList<>();
    private List<CarManageUnit1TypeBean> typeList2 = new ArrayList<>();
    private List<CarListBean> carList = new ArrayList<>();
    private SelectTypeAdapter2 selectTypeAdapter;
    private SelectTypeAdapter1 selectTypeAdapter1;
    private SelectTypeAdapter2 selectTypeAdapter2;
    /**
     * Id of the chosen top-level type, set on a tap or an auto-match just before getSmallType, and
     * reused as the parent id when cars load.
     */
    private String typeId;
    /**
     * initIntentData overwrites this with the extra, and getStringExtra returns null when the
     * starter put none, as with the no-argument startActivity.
     */
    private String mState = "1";
    private String mCompanyId;
    /**
     * Sent as isJump on every request; getIntExtra falls back to 0 when the extra is absent.
     */
    public int mIsJump = 0;
    private CarManageCarListAdapter carManageUnit1Adapter;
    /**
     * Holds the latest car-list request so onDestroy can cancel it; each loadCarListData call
     * replaces it.
     */
    private Subscription carListSubscription;
    private String typeName;
    /**
     * Only the back icon is handled; any other view id that reaches this listener does nothing.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (v.getId() == R.id.ivBack) {
                CarManageType2Activity.this.finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_type2_layout;
    }

    /**
     * Puts no extras, so the state, type name and company id all read back as null and the jump
     * flag as 0.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType2Activity.class);
        context.startActivity(intent);
    }

    /**
     * Leaves the company id null and the jump flag 0; typeName drives auto-selection.
     */
    public static void startActivity(Context context, String state, String typeName) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType2Activity.class);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_TYPE_NAME, typeName);
        context.startActivity(intent);
    }

    /**
     * The only starter that sets all four extras that initIntentData reads.
     */
    public static void startActivity(Context context, String state, String typeName, String companyId, int isJump) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType2Activity.class);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_TYPE_NAME, typeName);
        intent.putExtra(INTENT_TAG_COMPANY_ID, companyId);
        intent.putExtra(COMPANY_IS_JUMP, isJump);
        context.startActivity(intent);
    }

    /**
     * Writes parent id and unit level, which initIntentData does not read; state is read as usual.
     */
    public static void startActivity(Context context, String parentId, String state, int unitLevel) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageType2Activity.class);
        intent.putExtra(INTENT_TAG_PARENT_ID, parentId);
        intent.putExtra(INTENT_TAG_STATE, state);
        intent.putExtra(INTENT_TAG_UNIT_LEVEL, unitLevel);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Must come first: the title bar and the later requests depend on the fields it fills.
        initIntentData();
        initTitleBar("车辆统计");
        titlebar.addAction(new TitleBar.ImageAction(R.drawable.icon_search2) {

            @Override
            public void performAction(View view) {
                CarManageSearchActivity.startActivity(context);
            }
        });
        // The root breadcrumb entry at level 1; every handler below reads index 0, so it must
        // exist before any list or result handler runs.
        titleBeanList.add(new UnitBean("车辆统计", 1));
        bindView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mState = intent.getStringExtra(INTENT_TAG_STATE);
            typeName = intent.getStringExtra(INTENT_TAG_TYPE_NAME);
            mCompanyId = intent.getStringExtra(INTENT_TAG_COMPANY_ID);
            mIsJump = intent.getIntExtra(COMPANY_IS_JUMP, 0);
        }
    }

    private void bindView() {
        rvTitle = findViewById(R.id.rvTitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        recycleView = findViewById(R.id.recycleView);
        recycleView2 = findViewById(R.id.recycleView2);
        recycleView3 = findViewById(R.id.recycleView3);
        recycleView4 = findViewById(R.id.recycleView4);
        // The breadcrumb scrolls sideways, and handlers scroll it to the newest entry after each
        // change.
        rvTitle.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        titleAdapter = new RecordQuestionSelectUnitTitleAdapter(context, titleBeanList);
        rvTitle.setAdapter(titleAdapter);
        // A breadcrumb tap keeps entries 0 through pos and drops the rest; with three entries,
        // tapping pos 1 keeps two. Taps at 0 or 1 bring back the type panels, while a tap at a
        // deeper position leaves the current panel as it is.
        titleAdapter.setOnItemClickListener(new RecordQuestionSelectUnitTitleAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //点击单位title
                List<UnitBean> newList = new ArrayList<>();
                for (int i = 0; i < titleBeanList.size(); i++) {
                    if (i <= pos) {
                        newList.add(titleBeanList.get(i));
                    }
                }
                titleBeanList.clear();
                titleBeanList.addAll(newList);
                titleAdapter.notifyDataSetChanged();
                if (pos == 0 || pos == 1) {
                    //这两个页面才有一级、二级菜单
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                }
            }
        });

        //一级类型列表
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        selectTypeAdapter = new SelectTypeAdapter2(context, typeList);
        recycleView.setAdapter(selectTypeAdapter);
        // A top-level tap marks only that type as selected, cuts the breadcrumb to root plus this
        // type, stores its id in typeId and then loads its children.
        selectTypeAdapter.setOnItemClickListener(new SelectTypeAdapter2.OnMyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //进入二级title
                CarManageUnit1TypeBean bean = typeList.get(pos);
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).isSelected = false;
                    if (i == pos) {
                        typeList.get(pos).isSelected = true;
                    }
                }
                selectTypeAdapter.notifyDataSetChanged();
                List<UnitBean> newList = new ArrayList<>();
                // Relies on the root entry added in initView; an empty breadcrumb would throw
                // here.
                newList.add(titleBeanList.get(0));
                titleBeanList.clear();
                titleBeanList.addAll(newList);
                titleBeanList.add(new UnitBean(bean.title, 2));
                titleAdapter.notifyDataSetChanged();
                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                typeId = bean.id;
                getSmallType(mCompanyId, bean.id);
            }
        });
        recycleView2.setLayoutManager(new LinearLayoutManager(context));
        selectTypeAdapter1 = new SelectTypeAdapter1(context, typeList1);
        recycleView2.setAdapter(selectTypeAdapter1);
        // A tap in the first child list sets the level-3 crumb, hides the type panels, shows the
        // car panel and loads cars for this child under typeId.
        selectTypeAdapter1.setOnItemClickListener(new SelectTypeAdapter1.OnMyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //进入三级title
                CarManageUnit1TypeBean bean = typeList1.get(pos);
                for (int i = 0; i < typeList2.size(); i++) {
                    typeList2.get(i).isSelected = false;
                    if (i == pos) {
                        typeList2.get(pos).isSelected = true;
                    }
                }
                selectTypeAdapter2.notifyDataSetChanged();
                List<UnitBean> newList = new ArrayList<>();
                // Keeps at most root and the top-level crumb before adding the child; root, type
                // and an old child become root, type and the new child.
                if (titleBeanList.size() > 1) {
                    newList.add(titleBeanList.get(0));
                    newList.add(titleBeanList.get(1));
                } else if (titleBeanList.size() > 0) {
                    newList.add(titleBeanList.get(0));
                }
                titleBeanList.clear();
                titleBeanList.addAll(newList);
                titleBeanList.add(new UnitBean(bean.title, 3));
                titleAdapter.notifyDataSetChanged();
                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                //页面跳转到第四个列表
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                // typeId still holds the top-level id from the last top-level tap or auto-match,
                // so a child loaded under one type is paired with that type.
                loadCarListData(typeId, mCompanyId, mState, bean.id);
            }
        });
        recycleView3.setLayoutManager(new LinearLayoutManager(context));
        selectTypeAdapter2 = new SelectTypeAdapter2(context, typeList2);
        recycleView3.setAdapter(selectTypeAdapter2);
        // A tap in the second child list updates the selection and the breadcrumb in the same way
        // but, unlike the handler above, does not change panel visibility before loading cars.
        selectTypeAdapter2.setOnItemClickListener(new SelectTypeAdapter2.OnMyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //进入三级title
                CarManageUnit1TypeBean bean = typeList2.get(pos);
                for (int i = 0; i < typeList2.size(); i++) {
                    typeList2.get(i).isSelected = false;
                    if (i == pos) {
                        typeList2.get(pos).isSelected = true;
                    }
                }
                selectTypeAdapter2.notifyDataSetChanged();
                List<UnitBean> newList = new ArrayList<>();
                if (titleBeanList.size() > 1) {
                    newList.add(titleBeanList.get(0));
                    newList.add(titleBeanList.get(1));
                } else if (titleBeanList.size() > 0) {
                    newList.add(titleBeanList.get(0));
                }
                titleBeanList.clear();
                titleBeanList.addAll(newList);
                titleBeanList.add(new UnitBean(bean.title, 3));
                titleAdapter.notifyDataSetChanged();
                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                //加载第四个列表数据
                loadCarListData(typeId, mCompanyId, mState, bean.id);
            }
        });

        //第四个列表
        recycleView4.setLayoutManager(new LinearLayoutManager(context));
        carManageUnit1Adapter = new CarManageCarListAdapter(context, carList);
        recycleView4.setAdapter(carManageUnit1Adapter);
        // Car rows accept clicks but take no action.
        carManageUnit1Adapter.setOnItemClickListener(new CarManageCarListAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
            }
        });
    }

    @Override
    protected void initData() {
        // First request: loads the top-level types for the company, filtered by state and jump
        // flag.
        getTypeByDeptId(mCompanyId);
    }

    @Override
    protected void onDestroy() {
        // Cancels a car-list request still in flight so its callbacks do not touch views after the
        // activity is gone.
        if (carListSubscription != null) {
            carListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 获取第四个列表数据
     *
     * @param companyId
     */
    private void loadCarListData(String typeId, String companyId, String vehicleState, String sveType) {
        showLoading();
        Submit submit = new Submit();
        submit.companyId = companyId;
        submit.typeId = typeId;//父级id
        submit.vehicleState = vehicleState;
        submit.sveType = sveType;
        submit.isJump = mIsJump;
        // Work runs on an io thread while results come back on the main thread, where carList and
        // the adapter may be touched.
        carListSubscription = Http.getHttpService().getCarListData(submit)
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
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarListBean>> result) {
                        // The loading indicator is closed in each callback, so it closes whichever
                        // path the stream ends on.
                        cancelLoading();
                        carList.clear();
                        // Cars are added only for an OK code with a non-empty list; an OK code
                        // with an empty list falls to the else branch and shows the no-data
                        // message.
                        if (result.getCode() == Constants.HTTP_RESULT_OK && result.getData() != null && !result.getData().isEmpty()) {
                            carList.addAll(result.getData());
                        } else {
                            // A token-failure code broadcasts the app's login action through
                            // App.context and shows a long toast; any other code shows the short
                            // no-data message.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                //账号已在其他地方登陆
                                Intent i2 = new Intent();
                                i2.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(i2);
                                Toast.makeText(App.context
                                        , "账号已在其他地方登陆"
                                        , Toast.LENGTH_LONG).show();
                            } else {
                                showToast("暂无数据");
                            }
                        }
                        // Runs on every response, so a cleared list shows as empty.
                        carManageUnit1Adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 获取第一个列表数据
     *
     * @param companyId
     */
    private void getTypeByDeptId(String companyId) {
        Submit submit = new Submit();
        submit.onlyList = "2";
        submit.groupType = "1";
        submit.vehicleState = mState;
        submit.companyId = companyId;
        submit.isJump = mIsJump;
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
                    public void onNext(BaseHttpResult<List<CarManageUnit1TypeBean>> result) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(result));
                        // A null result or a non-OK code skips the list update and goes to the
                        // message branch below.
                        if (result != null && result.getCode() == Constants.HTTP_RESULT_OK) {
                            typeList.clear();
                            if (result.getData() != null) {
                                typeList.addAll(result.getData());
                            }
                            CarManageUnit1TypeBean selectedBean = null;
                            // Auto-select takes the longest type title that occurs inside typeName
                            // and marks only it. For example, titles "A" and "AB" with typeName
                            // "AB" give "AB", the one drilled into.
                            for (CarManageUnit1TypeBean bean : typeList) {
                                // A null typeName skips matching, so nothing is preselected. The
                                // length test is strict, so of two matching titles of equal length
                                // the earlier one is kept.
                                if (typeName != null && typeName.contains(bean.title)
                                        && (selectedBean == null || bean.title.length() > selectedBean.title.length())) {
                                    selectedBean = bean;
                                }
                            }
                            if (selectedBean != null) {
                                selectedBean.isSelected = true;
                            }
                            selectTypeAdapter.notifyDataSetChanged();
                            // A match drills straight into its children. The breadcrumb becomes
                            // root plus this type, and typeId is set as a tap would set it.
                            if (selectedBean != null) {
                                List<UnitBean> newList = new ArrayList<>();
                                // Same breadcrumb reset as a top-level tap, done here for the
                                // auto-matched type.
                                newList.add(titleBeanList.get(0));
                                titleBeanList.clear();
                                titleBeanList.addAll(newList);
                                titleBeanList.add(new UnitBean(selectedBean.title, 2));
                                titleAdapter.notifyDataSetChanged();
                                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                                typeId = selectedBean.id;
                                // Chains straight into the second level, which may in turn chain
                                // into the car list.
                                getSmallType(mCompanyId, selectedBean.id);
                            }
                        } else {
                            // Token failure sends the login broadcast; any other failure code or a
                            // null result shows the no-data toast.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                //账号已在其他地方登陆
                                Intent i2 = new Intent();
                                i2.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(i2);
                                Toast.makeText(App.context
                                        , "账号已在其他地方登陆"
                                        , Toast.LENGTH_LONG).show();
                            } else {
                                ToastUtils.showToast(context, "无数据");
                            }
                        }
                    }
                });
    }

    /**
     * 获取第二个列表的数据
     *
     * @param companyId
     * @param typeid
     */
    private void getSmallType(String companyId, String typeid) {
        Submit submit = new Submit();
        submit.onlyList = "2";
        submit.groupType = "1";
        submit.vehicleState = mState;
        submit.companyId = companyId;
        submit.typeId = typeid;//父级id
        submit.isJump = mIsJump;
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
                    public void onNext(BaseHttpResult<List<CarManageUnit1TypeBean>> result) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(result));
                        // On a non-OK code both child lists keep their previous contents.
                        if (result != null && result.getCode() == Constants.HTTP_RESULT_OK) {
                            typeList1.clear();
                            typeList2.clear();
                            if (result.getData() != null) {
                                typeList1.addAll(result.getData());
                                typeList2.addAll(result.getData());
                            }
                            CarManageUnit1TypeBean selectedBean = null;
                            // Matches against the same typeName as the top level. A child is
                            // picked only if its own title also occurs in it: with typeName "AB",
                            // top title "A" and child title "B", "A" is chosen first and then "B".
                            for (CarManageUnit1TypeBean bean : typeList1) {
                                if (typeName != null && typeName.contains(bean.title)
                                        && (selectedBean == null || bean.title.length() > selectedBean.title.length())) {
                                    selectedBean = bean;
                                }
                            }
                            if (selectedBean != null) {
                                selectedBean.isSelected = true;
                            }
                            selectTypeAdapter1.notifyDataSetChanged();
                            selectTypeAdapter2.notifyDataSetChanged();
                            if (selectedBean != null) {
                                List<UnitBean> newList = new ArrayList<>();
                                // Keeps root and, when present, the top-level crumb, then adds the
                                // matched child at level 3.
                                newList.add(titleBeanList.get(0));
                                if (titleBeanList.size() > 1) {
                                    newList.add(titleBeanList.get(1));
                                }
                                titleBeanList.clear();
                                titleBeanList.addAll(newList);
                                titleBeanList.add(new UnitBean(selectedBean.title, 3));
                                titleAdapter.notifyDataSetChanged();
                                rvTitle.scrollToPosition(titleBeanList.size() - 1);

                                // Switches to the car panel before the load starts. typeid equals
                                // typeId on both call paths, since each caller sets typeId just
                                // before calling here.
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.VISIBLE);
                                //加载第四个列表数据
                                loadCarListData(typeid, mCompanyId, mState, selectedBean.id);
                            }
                        } else {
                            // Same token-failure handling as the other requests; any other failure
                            // code shows the no-data toast.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                //账号已在其他地方登陆
                                Intent i2 = new Intent();
                                i2.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(i2);
                                Toast.makeText(App.context
                                        , "账号已在其他地方登陆"
                                        , Toast.LENGTH_LONG).show();
                            } else {
                                ToastUtils.showToast(context, "无数据");
                            }
                        }
                    }
                });
    }
}
