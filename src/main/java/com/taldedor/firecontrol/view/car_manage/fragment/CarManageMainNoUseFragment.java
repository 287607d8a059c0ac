/*
 * Shows a company's vehicles in three views, chosen by three tabs: a flat list of type groups, a
 * collapsible unit tree, and a second flat list. Each view is fetched by its own HTTP call, which
 * carries the host activity's companyId and mIsJump and sends vehicleState "0". Requests run on
 * the RxJava io scheduler and deliver to the main thread, where the flat lists are refilled in
 * place and their adapters notified. The tree result is instead flattened into FileBean rows on a
 * single-thread executor, and MyHandler then builds a fresh tree adapter from mDatas on the main
 * thread. One shared progress dialog is shown before each request and cancelled on success, error
 * or completion.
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
import com.taldedor.firecontrol.bean.CarManageUnitTreeBean2.ListBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.ExecutorUtil;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.FileBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageMainActivity;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageMainListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageShiLiListAdapter;
import com.taldedor.firecontrol.view.car_manage.adapter.SimpleTreeAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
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

/**
 * Every fetch relies on the views, adapters, handler and executor that initView sets up, and every
 * request and adapter casts getActivity() to CarManageMainActivity, so the host must be that
 * activity.
 */
public class CarManageMainNoUseFragment extends BaseFragment {

    private RecyclerView recycle;
    private ListView recycleUnit;
    private RecyclerView rvShiLi;
    private TextView tvType;
    private TextView tvDuiWu;
    private TextView tvShiLi;
    /**
     * Created lazily by showLoading on first use and reused for every later request, with only its
     * message changed.
     */
    public XProgressDialog dialog;
    private CarManageMainListAdapter adapter;
    /**
     * The same list object is handed to adapter, so loads only clear and refill it; replacing the
     * field would leave the adapter showing the old list.
     */
    private List<CarManageTypeListBean3> listBeans = new ArrayList<>();
    /**
     * Built in initView, so its messages are handled on the looper of the thread that ran
     * initView.
     */
    private MyHandler myHandler;
    /**
     * Runs the tree flattening off the main thread, one job at a time.
     */
    private ThreadPoolExecutor singleThreadExecutor;
    /**
     * Hold the local id of the latest node at each depth while mDatas is built; the next deeper
     * level reads them as its parent id.
     */
    private int xxxid;
    private int xxid;
    private int xid;
    /**
     * Running counter for local tree ids, reset by each tree load and shared by all depths.
     */
    private int id;
    /**
     * Written only on the executor thread and read by MyHandler on the main thread after the
     * message is posted.
     */
    private List<FileBean> mDatas = new ArrayList<>();
    /**
     * Same in-place rule as listBeans, for shlAdapter.
     */
    private List<CarManageShiLiBean> shlListBeans = new ArrayList<>();
    private CarManageShiLiListAdapter shlAdapter;
    /**
     * Stays "0" in this class and is passed unchanged to every tree adapter built.
     */
    private String mState = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_manage_main_no_use_layout;
    }

    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        recycleUnit = view.findViewById(R.id.recycleUnit);
        rvShiLi = view.findViewById(R.id.rvShiLi);
        tvType = view.findViewById(R.id.tvType);
        tvDuiWu = view.findViewById(R.id.tvDuiWu);
        tvShiLi = view.findViewById(R.id.tvShiLi);
        // A no-arg Handler binds to the current thread's looper; creating it here is what later
        // moves the tree result back onto the UI thread.
        myHandler = new MyHandler(this);
        singleThreadExecutor = ExecutorUtil.getInstance().newSingleThreadExecutor();
        initRecycle();
        tvType.setOnClickListener(onClickListener);
        tvDuiWu.setOnClickListener(onClickListener);
        tvShiLi.setOnClickListener(onClickListener);
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both flat adapters read companyId and mIsJump from the host once, at creation, so later
        // changes on the activity do not reach them.
        adapter = new CarManageMainListAdapter(getContext(), listBeans, "0",
                ((CarManageMainActivity) getActivity()).companyId,
                ((CarManageMainActivity) getActivity()).mIsJump);
        recycle.setAdapter(adapter);

        rvShiLi.setLayoutManager(new LinearLayoutManager(getContext()));
        shlAdapter = new CarManageShiLiListAdapter(getContext(), shlListBeans,
                "0", ((CarManageMainActivity) getActivity()).companyId,
                ((CarManageMainActivity) getActivity()).mIsJump);
        rvShiLi.setAdapter(shlAdapter);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab highlights itself, shows its own list, hides the other two and refetches
            // that list on every click; nothing is cached between clicks.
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
     * Left empty; the first load comes from onResume.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the type list into recycle, and leaves the tab highlight and list
        // visibility as they are.
        getTypeList2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * The chosen tab gets the blue background with white text, and the other two get the white
     * background with mainColor2 text; an id matching no case changes nothing.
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
     * 车辆正常数据
     */
    private void getTypeList2() {

        // Shows the dialog before the request; onNext and onCompleted both cancel it, and onError
        // does too.
        showLoading();
        Submit submit = new Submit();
        // The three requests differ only in these two values: this one sends onlyList "2" and
        // groupType "1", getData sends "1" and "2", and getShiLiList sends "2" and "3".
        submit.onlyList = "2";
        submit.groupType = "1";
        submit.vehicleState = "0";
        submit.companyId = ((CarManageMainActivity) getActivity()).companyId;
        submit.isJump = ((CarManageMainActivity) getActivity()).mIsJump;
        Http.getHttpService()
                .getTypeGroup22(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageTypeListBean3>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageTypeListBean3>> listBaseHttpResult) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        cancelLoading();
                        // The list is replaced only for an OK code with a non-empty list; an OK
                        // code with an empty or null list falls through to the last branch, so the
                        // previous rows stay on screen.
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK
                                && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                            List<CarManageTypeListBean3> list = listBaseHttpResult.getData();
                            listBeans.clear();
                            listBeans.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                            // These boolean preferences are reset to false so that no feature
                            // stays enabled for the next account.
                            PrefUtils.setPrefBoolean(getContext(), "applyLeave", false);
                            PrefUtils.setPrefBoolean(getContext(), "addFixRecord", false);
                            PrefUtils.setPrefBoolean(getContext(), "clockManager", false);
                            PrefUtils.setPrefBoolean(getContext(), "dispatchCar", false);
                            PrefUtils.setPrefBoolean(getContext(), "SysMonitor", false);
                            PrefUtils.setPrefBoolean(getContext(), "UserGateInOut", false);
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            // The broadcast goes through the application context, so it is still
                            // sent if the fragment has already been detached.
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Reached for a null result, any code other than OK or token failure,
                            // and an OK code with no rows.
                            ToastUtils.showToast(getContext(), "无数据");
                        }
                    }
                });
    }


    public void showLoading() {
        showLoading("正在加载...");
    }

    public void showLoading(String msg) {
        // The constructor text is replaced at once by setMessage below, so each caller's msg is
        // the one shown.
        if (dialog == null) {
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        // The dialog is not shown while the activity is finishing, which keeps it from being
        // attached to a window that is going away.
        if (!getActivity().isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void cancelLoading() {
        // The isShowing guard makes repeated calls harmless, and onNext followed by onCompleted
        // always cancels twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 车辆正常数据
     */
    private void getData() {
        Submit submit = new Submit();
        submit.onlyList = "1";
        submit.groupType = "2";
        submit.vehicleState = "0";
        submit.companyId = ((CarManageMainActivity) getActivity()).companyId;
        submit.isJump = ((CarManageMainActivity) getActivity()).mIsJump;
        // Loading starts here after the request body is built; the order has no effect on the
        // request.
        showLoading();
        Http.getHttpService()
                .getVehicleGroup21(submit)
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
                        // This is the only request of the three that tells the user about a failed
                        // call.
                        ToastUtils.showToast(getContext(),"数据加载失败");
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageUnitTreeBean2> listBaseHttpResult) {
                        cancelLoading();
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // Here the token-failure code gets no special handling; like any non-OK
                        // code, it only produces the no-data toast.
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            CarManageUnitTreeBean2 unitTreeBeans = listBaseHttpResult.getData();
                            // An OK code with null data does nothing further: no toast, and the
                            // tree keeps its previous adapter.
                            if (unitTreeBeans != null) {
                                final CarManageUnitTreeBean2.ListBean bean = unitTreeBeans.list;
                                // mDatas is cleared and filled on the executor thread. The handler
                                // message is sent only after the fill ends, so the adapter is built
                                // from the complete list. If list is null, nothing is added and the
                                // handler still fires, producing a tree with no nodes.
                                // Work is queued on a single-thread executor, so successive tree
                                // builds run one after another rather than in parallel.
                                singleThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDatas.clear();
                                        if (bean != null) {
                                            // All levels take their local ids from one counter,
                                            // reset on every load to the root, which is always id
                                            // 1 with parent 0, so every node id is distinct.
                                            id = 1;
                                            // The last argument is the depth, 1 for the root up to
                                            // 5 for the deepest rows, and pid, id and num are
                                            // carried over from the server bean unchanged.
                                            mDatas.add(new FileBean(1, 0, bean.title, bean.pid, bean.id, bean.num, 1));
                                            List<ListBean.ChildrensBeanXXX> childrensBeanXXXES = bean.childrens;
                                            if (childrensBeanXXXES != null && !childrensBeanXXXES.isEmpty()) {
                                                // Depth-first numbering example: root 1; first child
                                                // 2 (parent 1); its first child 3 (parent 2); its
                                                // first child 4 (parent 3); two deepest children 5
                                                // and 6 (parent 4); the next depth-4 sibling 7
                                                // (parent 3).
                                                for (int xxx = 0; xxx < childrensBeanXXXES.size(); xxx++) {
                                                    // xxx
                                                    ListBean.ChildrensBeanXXX childrensBeanXXX = childrensBeanXXXES.get(xxx);
                                                    // The counter is incremented before use. A child's
                                                    // parent id is the current value of the level above.
                                                    xxxid = ++id;
                                                    // An empty or null title gets a fixed placeholder,
                                                    // so no row has a blank name; the same rule repeats
                                                    // at every depth.
                                                    if (TextUtils.isEmpty(childrensBeanXXX.title)) {
                                                        mDatas.add(new FileBean(xxxid, 1, "未知", childrensBeanXXX.pid, childrensBeanXXX.id, childrensBeanXXX.num, 2));
                                                    } else {
                                                        mDatas.add(new FileBean(xxxid, 1, childrensBeanXXX.title, childrensBeanXXX.pid, childrensBeanXXX.id, childrensBeanXXX.num, 2));
                                                    }
                                                    // xxxbeans
                                                    List<ListBean.ChildrensBeanXXX.ChildrensBeanXX> childrensBeanXXES = childrensBeanXXX.childrens;
                                                    if (childrensBeanXXES != null && !childrensBeanXXES.isEmpty()) {
                                                        for (int xx = 0; xx < childrensBeanXXES.size(); xx++) {
                                                            xxid = ++id;
                                                            ListBean.ChildrensBeanXXX.ChildrensBeanXX childrensBeanXX = childrensBeanXXES.get(xx);
                                                            if (TextUtils.isEmpty(childrensBeanXX.title)) {
                                                                mDatas.add(new FileBean(xxid, xxxid, "未知", childrensBeanXX.pid, childrensBeanXX.id, childrensBeanXX.num, 3));
                                                            } else {
                                                                mDatas.add(new FileBean(xxid, xxxid, childrensBeanXX.title, childrensBeanXX.pid, childrensBeanXX.id, childrensBeanXX.num, 3));
                                                            }

                                                            // xxbeans
                                                            List<ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX> childrensBeanXES = childrensBeanXX.childrens;
                                                            if (childrensBeanXES != null && !childrensBeanXES.isEmpty()) {
                                                                for (int x = 0; x < childrensBeanXES.size(); x++) {
                                                                    xid = ++id;
                                                                    ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX childrensBeanX = childrensBeanXES.get(x);
                                                                    if (TextUtils.isEmpty(childrensBeanX.title)) {
                                                                        mDatas.add(new FileBean(xid, xxid, "未知", childrensBeanX.pid, childrensBeanX.id, childrensBeanX.num, 4));
                                                                    } else {
                                                                        mDatas.add(new FileBean(xid, xxid, childrensBeanX.title, childrensBeanX.pid, childrensBeanX.id, childrensBeanX.num, 4));
                                                                    }

                                                                    List<ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX.ChildrensBean> childrensBeans = childrensBeanX.childrens;
                                                                    if (childrensBeans != null && !childrensBeans.isEmpty()) {
                                                                        for (int j = 0; j < childrensBeans.size(); j++) {
                                                                            // The deepest level uses id directly because no
                                                                            // further level needs its value as a parent.
                                                                            id++;
                                                                            ListBean.ChildrensBeanXXX.ChildrensBeanXX.ChildrensBeanX.ChildrensBean childrensBean = childrensBeans.get(j);
                                                                            if (TextUtils.isEmpty(childrensBean.title)) {
                                                                                mDatas.add(new FileBean(id, xid, "未知", childrensBean.pid, childrensBean.id, childrensBean.num, 5));
                                                                            } else {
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
                                        // The flattened rows are logged as JSON before the UI is
                                        // signalled.
                                        Log.e("mDatas", GsonUtils.toJson(mDatas));
                                        // The message carries no data; the handler reads mDatas
                                        // from the fragment, so the post must follow the fill.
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
     * Static, so it holds the fragment only through the weak reference and does not keep it alive
     * on its own.
     */
    static class MyHandler extends Handler {
        /**
         * Each MyHandler keeps its own reference, so only the fragment that created it is updated.
         */
        WeakReference<Fragment> weakReference;

        public MyHandler(CarManageMainNoUseFragment fragment) {
            super();
            this.weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has been collected or detached by the time the message arrives, the
            // result is dropped.
            CarManageMainNoUseFragment fragment = (CarManageMainNoUseFragment) weakReference.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            try {
                // A new adapter is built from the whole of mDatas on every load instead of
                // updating the old one, so any expanded state is lost on reload.
                TreeListViewAdapter adapter = new SimpleTreeAdapter<FileBean>(fragment.recycleUnit, fragment.getContext(), fragment.mDatas, 10, fragment.mState,
                        ((CarManageMainActivity) fragment.getActivity()).companyId);
                adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes show their name; clicks on other nodes run no code here.
                        if (node.isLeaf()) {
                            Toast.makeText(fragment.getContext(), node.getName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                fragment.recycleUnit.setAdapter(adapter);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取势力车辆数据
     */
    private void getShiLiList() {
        // This follows the same flow as getTypeList2, but into shlListBeans and shlAdapter.
        showLoading();
        Submit submit = new Submit();
        submit.onlyList = "2";
        submit.groupType = "3";
        submit.vehicleState = "0";
        submit.companyId = ((CarManageMainActivity) getActivity()).companyId;
        submit.isJump = ((CarManageMainActivity) getActivity()).mIsJump;
        Http.getHttpService()
                .getShiLiData(submit)
                .subscribeOn(Schedulers.io())  //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<CarManageShiLiBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call only closes the dialog, with no log and no toast, and the
                        // rows already shown stay.
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<CarManageShiLiBean>> listBaseHttpResult) {
                        cancelLoading();
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK
                                && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                            List<CarManageShiLiBean> list = listBaseHttpResult.getData();
                            shlListBeans.clear();
                            shlListBeans.addAll(list);
                            shlAdapter.notifyDataSetChanged();
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // The same fallback as the type list: previous rows stay and a short
                            // no-data toast is shown.
                            ToastUtils.showToast(getContext(), "无数据");
                        }
                    }
                });
    }
}
