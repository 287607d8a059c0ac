/*
 * Shows vehicle data for vehicle state 2 in three tabs: a type list, a unit tree and a list
 * fetched by getShiLiList, each with its own view. A tab click highlights its label, shows one of
 * the three views, hides the other two and sends a Submit request through the Http service.
 * Results come back on the main thread and refill the list behind the visible view. The unit tree
 * is flattened into FileBean rows on a single-thread executor, and MyHandler builds the tree
 * adapter on the main thread. All three requests share one progress dialog, and each resume
 * reloads the type list.
 */
package com.taldedor.firecontrol.view.car_manage.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageShiLiBean;
import com.taldedor.firecontrol.bean.CarManageTypeListBean3;
import com.taldedor.firecontrol.bean.CarManageUnitTreeBean2;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.ExecutorUtil;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.FileBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageMainActivity;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageMainListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageShiLiListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.SimpleTreeAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;
import com.calrira.util.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Must be hosted by CarManageMainActivity: initRecycle and every request cast getActivity() to it
 * to read companyId and mIsJump.
 */
public class CarManageMainUseFragment extends BaseFragment {

    /**
     * Made in initView with the no-argument Handler constructor on the main thread, so it is bound
     * to the main looper and its messages run there even when sent from the executor.
     */
    private MyHandler myHandler;
    /**
     * Runs the tree flattening in getData off the main thread.
     */
    private ThreadPoolExecutor singleThreadExecutor;
    private ListView recycleUnit;
    private TextView tvType, tvDuiWu, tvShiLi;
    private RecyclerView recycle, rvShiLi;
    private CarManageMainListAdapter adapter;
    /**
     * Rows of the type tab; refilled in place by getTypeList2, and the adapter is notified after
     * each refill.
     */
    private List<CarManageTypeListBean3> listBeans = new ArrayList<>();
    /**
     * Flat rows for the unit tree, written on the executor thread and read by MyHandler when it
     * builds the tree adapter.
     */
    private List<FileBean> mDatas = new ArrayList<>();
    /**
     * id is the shared running counter, and xxxid, xxid and xid hold the current node id at the
     * first, second and third levels below the root. They are fields because the executor's
     * anonymous Runnable assigns them.
     */
    private int id;
    private int xid;
    private int xxid;
    private int xxxid;
    /**
     * Rows of the third tab; refilled in place by getShiLiList.
     */
    private List<CarManageShiLiBean> shlListBeans = new ArrayList<>();
    private CarManageShiLiListAdapter shlAdapter;
    /**
     * Passed to SimpleTreeAdapter; its value matches the "2" given to the two list adapters.
     */
    private String mState = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_manage_main_use_layout;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds the three tab labels and three views, then builds the two list adapters. No request is
     * sent here, because onResume loads the type list afterwards.
     */
    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        recycleUnit = view.findViewById(R.id.recycleUnit);
        rvShiLi = view.findViewById(R.id.rvShiLi);
        tvType = view.findViewById(R.id.tvType);
        tvDuiWu = view.findViewById(R.id.tvDuiWu);
        tvShiLi = view.findViewById(R.id.tvShiLi);
        myHandler = new MyHandler(this);
        // Taken from ExecutorUtil; getData queues one Runnable on it for each tree response.
        singleThreadExecutor = ExecutorUtil.getInstance().newSingleThreadExecutor();
        initRecycle();
        tvType.setOnClickListener(onClickListener);
        tvDuiWu.setOnClickListener(onClickListener);
        tvShiLi.setOnClickListener(onClickListener);
    }

    /**
     * Both list views get a vertical LinearLayoutManager. Each adapter is given "2" and the host
     * activity's companyId and mIsJump, the same values the requests send.
     */
    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CarManageMainListAdapter(getContext(), listBeans, "2",
                ((CarManageMainActivity) getActivity()).companyId, ((CarManageMainActivity) getActivity()).mIsJump);
        recycle.setAdapter(adapter);
        rvShiLi.setLayoutManager(new LinearLayoutManager(getContext()));
        shlAdapter = new CarManageShiLiListAdapter(getContext(), shlListBeans, "2",
                ((CarManageMainActivity) getActivity()).companyId, ((CarManageMainActivity) getActivity()).mIsJump);
        rvShiLi.setAdapter(shlAdapter);
    }

    /**
     * One listener for all three tab labels; its branches differ only in the label, the view left
     * visible and the loader called.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch highlights its label first, then shows its own view and hides the other
            // two before loading, so only one of recycle, recycleUnit and rvShiLi is visible at a
            // time.
            switch (v.getId()) {
                case R.id.tvType:
                    switchBG(tvType);
                    recycleUnit.setVisibility(View.GONE);
                    rvShiLi.setVisibility(View.GONE);
                    recycle.setVisibility(View.VISIBLE);
                    getTypeList2();
                    break;
                case R.id.tvDuiWu:
                    switchBG(tvDuiWu);
                    recycle.setVisibility(View.GONE);
                    rvShiLi.setVisibility(View.GONE);
                    recycleUnit.setVisibility(View.VISIBLE);
                    getData();
                    break;
                case R.id.tvShiLi:
                    switchBG(tvShiLi);
                    recycle.setVisibility(View.GONE);
                    recycleUnit.setVisibility(View.GONE);
                    rvShiLi.setVisibility(View.VISIBLE);
                    getShiLiList();
                    break;
            }
        }
    };

    /**
     * Reloads the type list on every resume, whichever tab is selected at the time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTypeList2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Gives the chosen label the blue background and white text and the other two the white
     * background and mainColor2 text. A view whose id is none of the three ids changes nothing.
     */
    private void switchBG(TextView textView) {
        switch (textView.getId()) {
            case R.id.tvType:
                tvType.setBackgroundResource(R.drawable.shape_button_solide_blue_bg_left_right);
                tvType.setTextColor(getResources().getColor(R.color.white));
                tvDuiWu.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvDuiWu.setTextColor(getResources().getColor(R.color.mainColor2));
                tvShiLi.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvShiLi.setTextColor(getResources().getColor(R.color.mainColor2));
                break;
            case R.id.tvDuiWu:
                tvType.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvType.setTextColor(getResources().getColor(R.color.mainColor2));
                tvDuiWu.setBackgroundResource(R.drawable.shape_button_solide_blue_bg_left_right);
                tvDuiWu.setTextColor(getResources().getColor(R.color.white));
                tvShiLi.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvShiLi.setTextColor(getResources().getColor(R.color.mainColor2));
                break;
            case R.id.tvShiLi:
                tvType.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvType.setTextColor(getResources().getColor(R.color.mainColor2));
                tvDuiWu.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvDuiWu.setTextColor(getResources().getColor(R.color.mainColor2));
                tvShiLi.setBackgroundResource(R.drawable.shape_button_solide_blue_bg_left_right);
                tvShiLi.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Loads the type tab; groupType 1 selects this grouping on the request.
     */
    private void getTypeList2() {
        showLoading();
        Submit submit = new Submit();
        submit.onlyList = "2";
        // The three loaders differ in groupType (1, 2, 3) and in onlyList, which is "2" here and
        // in getShiLiList but "1" in getData; vehicleState is 2 in all three.
        submit.groupType = 1 + "";
        submit.vehicleState = 2 + "";
        submit.companyId = ((CarManageMainActivity) getActivity()).companyId;
        submit.isJump = ((CarManageMainActivity) getActivity()).mIsJump;
        // The request runs on the io scheduler and all callbacks are delivered on the main thread,
        // so the adapter and the dialog are touched only from there.
        Http.getHttpService().getTypeGroup22(submit).subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更新
                .subscribe(new Observer<BaseHttpResult<List<CarManageTypeListBean3>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps the log call working when the throwable has no
                        // message.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageTypeListBean3>> listBaseHttpResult) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        cancelLoading();
                        // Only an OK code with a non-empty list replaces the rows. An OK code with
                        // a null or empty list falls through to the no-data toast and keeps the
                        // rows from the last load.
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                            List<CarManageTypeListBean3> listBean = listBaseHttpResult.getData();
                            // Cleared and refilled, so the list object given to the adapter in
                            // initRecycle stays the same one.
                            listBeans.clear();
                            listBeans.addAll(listBean);
                            adapter.notifyDataSetChanged();
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            // already on the main thread, which has a Looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other code, or a null result, also ends here.
                            ToastUtils.showToast(getContext(), "无数据");
                        }
                    }
                });
    }

    /**
     * Created once on first use and kept for the fragment's life; all three loaders share it.
     */
    public XProgressDialog dialog;

    public void showLoading() {
        showLoading("正在加载...");
    }

    /**
     * If a load is already showing the dialog, a second call only sets the message again on the
     * same dialog.
     */
    public void showLoading(String message) {
        if (dialog == null) {
            // The message given here is replaced by setMessage below before the dialog is shown.
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        // Skips showing while the host activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * onNext and onCompleted both call this; the isShowing check makes the second call do nothing.
     */
    public void cancelLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Loads the unit tree. Unlike the other two loaders, a failure shows a toast, and the response
     * is turned into rows on the executor rather than on the main thread.
     */
    private void getData() {
        Submit submit = new Submit();
        submit.onlyList = "1";
        // groupType 2 selects the unit grouping.
        submit.groupType = 2 + "";
        submit.vehicleState = 2 + "";
        submit.companyId = ((CarManageMainActivity) getActivity()).companyId;
        submit.isJump = ((CarManageMainActivity) getActivity()).mIsJump;
        showLoading();
        // The response holds one root unit under list, with up to four nested levels of childrens
        // below it.
        Http.getHttpService().getVehicleGroup21(submit).subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更新
                .subscribe(new Observer<BaseHttpResult<CarManageUnitTreeBean2>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        // Only this loader shows a toast on a network or parse error; getTypeList2
                        // only logs and getShiLiList only closes the dialog.
                        ToastUtils.showToast(getContext(), "数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageUnitTreeBean2> listBaseHttpResult) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // With an OK code but null data, nothing is queued and the tree keeps its
                        // last adapter.
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            CarManageUnitTreeBean2 treeBean2 = listBaseHttpResult.getData();
                            // A null list field is still queued: the Runnable then clears mDatas
                            // and posts the message, so the tree is rebuilt with no rows.
                            if (treeBean2 != null) {
                                CarManageUnitTreeBean2.ListBean bean = treeBean2.list;
                                // The list is cleared and refilled on the executor thread. The
                                // tree adapter is built only after the handler message arrives,
                                // so it reads the list after filling is done. A single-thread
                                // executor runs builds one after another, so two quick taps never
                                // fill the list at the same time.
                                singleThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared inside the Runnable, so the clearing and the
                                        // refilling both happen on the executor thread.
                                        mDatas.clear();
                                        if (bean != null) {
                                            // All levels take their node ids from one counter
                                            // that starts after the root, which is 1 with parent
                                            // 0, so every node id is distinct. Each level keeps
                                            // its current id in its own field as the parent of
                                            // the level below.
                                            id = 1;
                                            // 1  大队
                                            mDatas.add(new FileBean(1, 0, bean.title, bean.pid, bean.id, bean.num, 1));
                                            // Each level is walked depth first: a node is added,
                                            // then all of its children, before its next sibling.
                                            // For one branch with one child, one grandchild and
                                            // two great-grandchildren, ids run 1 (root), 2, 3, 4,
                                            // then 5 and 6. Parents are 0, 1, 2, 3, then 4 and 4,
                                            // and the last argument, the depth, runs 1 to 5.
                                            List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX> xxxList = bean.childrens;
                                            if (xxxList != null && !xxxList.isEmpty()) {
                                                for (int i = 0; i < xxxList.size(); i++) {
                                                    //   一级队
                                                    CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX xxxBean = xxxList.get(i);
                                                    // The shared counter is raised before the node is
                                                    // added. This field's current value is also the
                                                    // parent id for every deeper node in this branch.
                                                    xxxid = ++id;
                                                    // An empty or null title is replaced by the
                                                    // placeholder "未知"; the same rule applies at every
                                                    // level.
                                                    if (TextUtils.isEmpty(xxxBean.title)) {
                                                        mDatas.add(new FileBean(xxxid, 1, "未知", xxxBean.pid, xxxBean.id, xxxBean.num, 2));
                                                    } else {
                                                        mDatas.add(new FileBean(xxxid, 1, xxxBean.title, xxxBean.pid, xxxBean.id, xxxBean.num, 2));
                                                    }
                                                    // 二级队
                                                    List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX> xxList = xxxBean.childrens;
                                                    if (xxList != null && !xxList.isEmpty()) {
                                                        for (int j = 0; j < xxList.size(); j++) {
                                                            // Second-level nodes take xxxid as their parent, so
                                                            // a second first-level branch starts numbering after
                                                            // the last id used in the first branch.
                                                            xxid = ++id;
                                                            CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX xxBean = xxList.get(j);
                                                            if (TextUtils.isEmpty(xxBean.title)) {
                                                                mDatas.add(new FileBean(xxid, xxxid, "未知", xxBean.pid, xxBean.id, xxBean.num, 3));
                                                            } else {
                                                                mDatas.add(new FileBean(xxid, xxxid, xxBean.title, xxBean.pid, xxBean.id, xxBean.num, 3));
                                                            }
                                                            // 三级队
                                                            List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX> xList = xxBean.childrens;
                                                            if (xList != null && !xList.isEmpty()) {
                                                                for (int k = 0; k < xList.size(); k++) {
                                                                    // Third-level nodes hang under xxid and store their
                                                                    // own id in xid for the level below.
                                                                    xid = ++id;
                                                                    CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX xBean = xList.get(k);
                                                                    if (TextUtils.isEmpty(xBean.title)) {
                                                                        mDatas.add(new FileBean(xid, xxid, "未知", xBean.pid, xBean.id, xBean.num, 4));
                                                                    } else {
                                                                        mDatas.add(new FileBean(xid, xxid, xBean.title, xBean.pid, xBean.id, xBean.num, 4));
                                                                    }
                                                                    // 四级队
                                                                    List<CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX.ChildrensBean> yList = xBean.childrens;
                                                                    if (yList != null && !yList.isEmpty()) {
                                                                        for (int l = 0; l < yList.size(); l++) {
                                                                            // The deepest level uses the counter directly, with
                                                                            // no field of its own, because no level below it
                                                                            // needs the id as a parent.
                                                                            id = id + 1;
                                                                            CarManageUnitTreeBean2.ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX.ChildrensBean yBean = yList.get(l);
                                                                            if (TextUtils.isEmpty(yBean.title)) {
                                                                                mDatas.add(new FileBean(id, xid, "未知", yBean.pid, yBean.id, yBean.num, 5));
                                                                            } else {
                                                                                mDatas.add(new FileBean(id, xid, yBean.title, yBean.pid, yBean.id, yBean.num, 5));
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
                                        // Logs the whole flattened list as JSON after the filling
                                        // has finished.
                                        Log.e("mDatas", GsonUtils.toJson(mDatas));
                                        // Posted from the executor thread; the what value 0 is
                                        // ignored by handleMessage.
                                        myHandler.sendEmptyMessage(0);
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "无数据");
                        }
                    }
                });
    }

    /**
     * Static, so the class holds no hidden reference to the fragment; it reaches the fragment only
     * through the weak reference.
     */
    static class MyHandler extends Handler {

        /**
         * Each MyHandler keeps its own reference, so only the fragment that created it is updated.
         */
        WeakReference<Fragment> weakReference;

        /**
         * Takes the fragment that owns it; initView passes this.
         */
        public MyHandler(CarManageMainUseFragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference is cleared once the fragment is collected, and then the message
            // is dropped.
            CarManageMainUseFragment fragment = (CarManageMainUseFragment) weakReference.get();
            // Also drops the message when the fragment is no longer attached, because the adapter
            // needs the context and the host activity's companyId.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            try {
                // A new adapter is built on each message from the current mDatas, so the tree view
                // is rebuilt in full rather than updated in place.
                TreeListViewAdapter mAdapter = new SimpleTreeAdapter<FileBean>(fragment.recycleUnit, fragment.getContext(), fragment.mDatas, 10, fragment.mState, ((CarManageMainActivity) fragment.getActivity()).companyId);

                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes react to a click, showing their name in a short toast;
                        // clicks on inner nodes get no handling here.
                        if (node.isLeaf()) {
                            Toast.makeText(fragment.getContext(), node.getName(), Toast.LENGTH_SHORT).show();
                        }

                    }

                });
                // Setting the adapter replaces any tree shown from an earlier load.
                fragment.recycleUnit.setAdapter(mAdapter);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the third tab; it follows getTypeList2 step for step, with a different endpoint,
     * groupType and target list.
     */
    private void getShiLiList() {
        showLoading();
        Submit submit = new Submit();
        submit.onlyList = "2";
        // groupType 3 selects this tab's grouping.
        submit.groupType = 3 + "";
        submit.vehicleState = 2 + "";
        submit.companyId = ((CarManageMainActivity) getActivity()).companyId;
        submit.isJump = ((CarManageMainActivity) getActivity()).mIsJump;
        Http.getHttpService().getShiLiData(submit).subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更新
                .subscribe(new Observer<BaseHttpResult<List<CarManageShiLiBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the dialog: nothing is logged or shown, and
                        // the rows from the last load stay.
                        cancelLoading();

                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageShiLiBean>> listBaseHttpResult) {
                        cancelLoading();
                        // As in getTypeList2, an OK code with an empty list keeps the old rows and
                        // shows the no-data toast.
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                            List<CarManageShiLiBean> listBean = listBaseHttpResult.getData();
                            shlListBeans.clear();
                            shlListBeans.addAll(listBean);
                            shlAdapter.notifyDataSetChanged();
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            // already on the main thread, which has a Looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Shown for a null result or any code other than OK or token failure.
                            ToastUtils.showToast(getContext(), "无数据");
                        }
                    }
                });
    }
}
