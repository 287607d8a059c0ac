/*
 * Lets the user pick a unit from the server's unit tree and returns the picked id and name to the
 * caller as an activity result. Each onResume calls getData. On success, a task on
 * singleThreadExecutor flattens up to five depths of the reply into mDatas as FileBean rows, with
 * local ids and parent ids drawn from a shared counter. It then posts to MyHandler, which on the
 * main thread builds the tree adapter over mDatas and wires the clicks. Tapping an item name calls
 * setIntentResult, which sets RESULT_OK with the UNIT_ID and UNIT_NAME extras and finishes. On a
 * token failure the stored user fields are blanked and a login broadcast is sent.
 */
package com.taldedor.firecontrol.view.camp_video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageUnitTreeBean2;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.ExecutorUtil;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.camp_video.adapter.CamyVIdeoUnitTreeAdapter;
import com.taldedor.firecontrol.view.car_manage.FileBean;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CampVideoUnitListActivity extends BaseActivity {
    private ThreadPoolExecutor singleThreadExecutor;
    /**
     * Flat node list filled on the worker thread and handed to the tree adapter by reference when
     * the handler runs. The handler message is sent only after the fill, so the adapter is built
     * from a complete list.
     */
    private List<FileBean> mDatas = new ArrayList<>();
    /**
     * Created in bindView with the no-argument Handler constructor, so it is bound to the looper
     * of the thread that ran bindView, and handleMessage runs there.
     */
    private MyHandler myHandler;
    private ListView recycleUnit;
    private LinearLayout llNoData;
    /**
     * These hold local node ids. id is one running counter shared by all depths, and xxxid, xxid
     * and xid keep the id of the current depth-2, depth-3 and depth-4 node, so ids stay distinct
     * whatever the size of each depth.
     */
    private int xxxid , xxid , xid ,id;
    public String carId;
    /**
     * Same key strings as CampVideoMainListActivity uses, so its onActivityResult can read the
     * extras set by setIntentResult.
     */
    public static final String UNIT_ID = "UnitId";
    public String carName;
    public static final String UNIT_NAME = "UnitName";


    public static void startActivity(Context thisActivity) {
        Intent intent = new Intent();
        intent.setClass(thisActivity, CampVideoUnitListActivity.class);
        thisActivity.startActivity(intent);
    }

    public static void startActivity(Context thisActivity, String unitId) {
        Intent intent = new Intent();
        intent.putExtra(UNIT_ID, unitId);
        intent.setClass(thisActivity, CampVideoUnitListActivity.class);
        thisActivity.startActivity(intent);
    }

    /**
     * These helpers start without a request code. The result from setIntentResult reaches only a
     * caller that used startActivityForResult, as the main list does.
     */
    public static void startActivity(Context thisActivity, String unitId, String unitName) {
        Intent intent = new Intent();
        intent.putExtra(UNIT_ID, unitId);
        intent.putExtra(UNIT_NAME, unitName);
        intent.setClass(thisActivity, CampVideoUnitListActivity.class);
        thisActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camp_video_unit_list_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        initTitleBar("单位切换");
        initIntentData();
        bindView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            carId = intent.getStringExtra(UNIT_ID);
            carName = intent.getStringExtra(UNIT_NAME);
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     * handleMessage returns early once the activity has been collected.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> weakReference;

        public MyHandler(CampVideoUnitListActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CampVideoUnitListActivity activity = (CampVideoUnitListActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            // Shows the list and hides the empty state before the adapter is built.
            activity.llNoData.setVisibility(View.GONE);
            activity.recycleUnit.setVisibility(View.VISIBLE);
            try {
                // A new adapter is built over mDatas on every message, so each reload replaces the
                // previous tree. The constructor can throw IllegalAccessException, which is caught
                // below and only printed.
                final CamyVIdeoUnitTreeAdapter treeAdapter = new CamyVIdeoUnitTreeAdapter(activity.recycleUnit, activity, activity.mDatas, 10);
                treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // A leaf tap only toasts the node name. Picking a unit goes through the
                        // item-name listener below.
                        if (node.isLeaf()) {
                            Toast.makeText(activity, node.getName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                activity.recycleUnit.setAdapter(treeAdapter);
                treeAdapter.setOnItemNameClickListener(new CamyVIdeoUnitTreeAdapter.OnItemNameClickListener() {
                    @Override
                    public void onItemNameClick(String id, String name) {
                        // Passes on the id and name the adapter reports. These become the result
                        // extras, and the activity finishes.
                        activity.setIntentResult(id, name);
                    }
                });
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindView() {
        // The handler and executor are created before any load, since getData only runs from
        // onResume, which comes after initView.
        myHandler = new MyHandler(this);
        singleThreadExecutor = ExecutorUtil.getInstance().newSingleThreadExecutor();
        recycleUnit = view.findViewById(R.id.recycleUnit);
        llNoData = view.findViewById(R.id.llNoData);
        initRecycle();
    }

    private void getData() {
        // Sends an empty Submit as the request body.
        Submit submit = new Submit();
        showLoading();
        Http.getHttpService().getUnitListWithCampVideo(submit)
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
                        ToastUtils.showToast(context, "数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(final BaseHttpResult<CarManageUnitTreeBean2> baseHttpTree) {
                        cancelLoading();
                        // Logs the whole reply as JSON before it is checked.
                        Log.e("car_manage_normal_next", GsonUtils.toJson(baseHttpTree));
                        if (null != baseHttpTree && baseHttpTree.getCode() == Constants.HTTP_RESULT_OK) {
                            CarManageUnitTreeBean2 data = baseHttpTree.getData();
                            // An OK reply with null data only dismisses the loading dialog. The
                            // list is not touched and no message is sent.
                            if (null != data) {
                                final CarManageUnitTreeBean2.ListBean bean = data.list;
                                // The worker empties the list before it refills it. The adapter
                                // is only rebuilt once the worker signals completion.
                                singleThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared even when the root bean is null, so the handler
                                        // then builds an adapter over an empty list.
                                        mDatas.clear();
                                        if (null != bean) {
                                            // The counter is reset on each run, so the same
                                            // server tree yields the same local ids on every
                                            // reload.
                                            id = 1;
                                            // The root row takes local id 1 and parent 0. The last
                                            // argument is the depth: 1 here and up to 5 below. The
                                            // server's pid, id and num are carried along on each
                                            // row.
                                            mDatas.add(new FileBean(1, 0, bean.title, bean.pid, bean.id, bean.num, 1));
                                            List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX> ChildrensBeanXXXes = bean.childrens;
                                            // A null or empty child list adds no rows at that
                                            // depth, and nothing beneath it is visited.
                                            if (null != ChildrensBeanXXXes && !ChildrensBeanXXXes.isEmpty()) {
                                                for (int i = 0; i < ChildrensBeanXXXes.size(); i++) {
                                                    CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX childrensBeanXXX = ChildrensBeanXXXes.get(i);
                                                    // The shared counter is bumped before use. The
                                                    // first depth-2 node gets 2 with parent 1.
                                                    xxxid = ++id;
                                                    //第二层数据
                                                    if (TextUtils.isEmpty(childrensBeanXXX.title)) {
                                                        mDatas.add(new FileBean(xxxid, 1, "未知", childrensBeanXXX.pid, childrensBeanXXX.id, childrensBeanXXX.num, 2));
                                                    } else {
                                                        mDatas.add(new FileBean(xxxid, 1, childrensBeanXXX.title, childrensBeanXXX.pid, childrensBeanXXX.id, childrensBeanXXX.num, 2));
                                                    }
                                                    List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX> ChildrensBeanXXes = childrensBeanXXX.childrens;
                                                    if (null != ChildrensBeanXXes && !ChildrensBeanXXes.isEmpty()) {
                                                        for (int j = 0; j < ChildrensBeanXXes.size(); j++) {
                                                            // Each depth-3 node takes the next shared id, and its
                                                            // parent is the current depth-2 id.
                                                            xxid = ++id;
                                                            CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX childrensBeanXX = ChildrensBeanXXes.get(j);
                                                            if (TextUtils.isEmpty(childrensBeanXX.title)) {
                                                                //三层数据
                                                                mDatas.add(new FileBean(xxid, xxxid, "未知", childrensBeanXX.pid, childrensBeanXX.id, childrensBeanXX.num, 3));
                                                            } else {
                                                                //三层数据
                                                                mDatas.add(new FileBean(xxid, xxxid, childrensBeanXX.title, childrensBeanXX.pid, childrensBeanXX.id, childrensBeanXX.num, 3));
                                                            }
                                                            List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX> ChildrensBeanXes = childrensBeanXX.childrens;
                                                            if (null != ChildrensBeanXes && !ChildrensBeanXes.isEmpty()) {
                                                                for (int k = 0; k < ChildrensBeanXes.size(); k++) {
                                                                    // xid stays set while this node's depth-5 children
                                                                    // are added, so each of them points back to it as
                                                                    // parent.
                                                                    xid = ++id;
                                                                    CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX childrensBeanX = ChildrensBeanXes.get(k);
                                                                    if (TextUtils.isEmpty(childrensBeanX.title)) {
                                                                        //四层数据
                                                                        mDatas.add(new FileBean(xid, xxid, "未知", childrensBeanX.pid, childrensBeanX.id, childrensBeanX.num, 4));
                                                                    } else {
                                                                        //四层数据
                                                                        mDatas.add(new FileBean(xid, xxid, childrensBeanX.title, childrensBeanX.pid, childrensBeanX.id, childrensBeanX.num, 4));
                                                                    }
                                                                    List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX.ChildrensBean> childrens = childrensBeanX.childrens;
                                                                    if (null != childrens && !childrens.isEmpty()) {
                                                                        for (int l = 0; l < childrens.size(); l++) {
                                                                            // Depth-5 rows use the counter directly. Nothing
                                                                            // hangs below them, so no separate parent field is
                                                                            // kept.
                                                                            id++;
                                                                            CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX.ChildrensBean childrensBean = childrens.get(l);
                                                                            if (TextUtils.isEmpty(childrensBean.title)) {
                                                                                //五层数据
                                                                                mDatas.add(new FileBean(id, xid, "未知", childrensBean.pid, childrensBean.id, childrensBean.num, 5));
                                                                            } else {
                                                                                //五层数据
                                                                                mDatas.add(new FileBean(id, xid, childrensBean.title, childrensBean.pid, childrensBean.id, childrensBean.num, 5));
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        Log.e("mDatas", GsonUtils.toJson(mDatas));
                                        // Signals the handler only after the whole list is built.
                                        // The adapter is then created on the handler's thread from
                                        // the finished mDatas.
                                        myHandler.sendEmptyMessage(0);
                                    }
                                });
                            }
                        } else if (null != baseHttpTree && baseHttpTree.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                            // These preference flags are reset to false together with the user
                            // fields.
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            // The login action broadcast goes through the application context, and
                            // the toast says the account is logged in elsewhere.
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other code, or a null reply, shows the "无数据" (no data) toast and
                            // leaves the current list as it is.
                            ToastUtils.showToast(context, "无数据");
                        }
                    }
                });
    }


    /**
     * Sets RESULT_OK with the picked id and name under UNIT_ID and UNIT_NAME, then finishes, so
     * the caller's onActivityResult receives them.
     */
    private void setIntentResult(String id, String name) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(UNIT_ID, id);
        resultIntent.putExtra(UNIT_NAME, name);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            switch (view.getId()) {

            }
        }
    };

    /**
     * Fetches the tree on every resume, so the list is rebuilt each time the screen comes to the
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void initRecycle() {
    }


}
