/*
 * Loads a list of DutyDaDuiListBean records for the ddId of the hosting DutyMainListActivity and
 * shows it in a RecyclerView through DutyDaDuiListAdapter. initView binds the views and builds the
 * adapter around the shared listBeans list, and initData starts a single request whose reply
 * refills that list in place on the main thread. Tapping a row opens EZRealPlayActivity with the
 * row's company id and first camera code. Tapping its phone control dials through
 * DaDuiFragmentPermissionsDispatcher, which requests CALL_PHONE first when it is missing. A
 * token-failure reply wipes the stored user data and broadcasts a login action, and a progress
 * dialog covers the request.
 */
package com.taldedor.firecontrol.view.duty_list.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.DutyDaDuiListBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
import com.taldedor.firecontrol.view.duty_list.adapter.DutyDaDuiListAdapter;
import com.taldedor.firecontrol.view.duty_list.adapter.DutyZhiDuiListAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 大队
 */
@RuntimePermissions
public class DaDuiFragment extends BaseFragment {

    /**
     * Hidden, with the list made visible, only when a successful reply carries at least one row.
     */
    private LinearLayout llNoData;
    private RecyclerView recycle;
    /**
     * The one backing list shared with the adapter: it is refilled in place with clear and addAll
     * rather than replaced, so the adapter built in initRecycle keeps showing current rows and the
     * click handlers can index it by adapter position.
     */
    private List<DutyDaDuiListBean> listBeans = new ArrayList<>();
    private DutyDaDuiListAdapter adapter;
    /**
     * Handle of the list request, kept so onDestroyView can stop delivery to views that are about
     * to disappear.
     */
    private Subscription subscription;

    @Override
    protected void initView() {
        // view is the layout inflated by BaseFragment; both ids must exist in the layout named by
        // getLayoutId.
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        initRecycle();
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this same list instance, so later changes to listBeans only need
        // notifyDataSetChanged.
        adapter = new DutyDaDuiListAdapter(getContext(), listBeans);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new DutyDaDuiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter and indexes listBeans directly, which holds
                // because the adapter was given exactly this list.
                DutyDaDuiListBean listBean = listBeans.get(position);
                String companyId = null, liveCode = null;
                if (listBean != null) {
                    DutyDaDuiListBean.CompanyBean company = listBean.company;
                    if (company != null) {
                        companyId = company.id;
                    }
                    List<DutyDaDuiListBean.CameraListBean> cameraList = listBean.cameraList;
                    // Only the first camera is used. Example: a row with a company id but an empty
                    // cameraList leaves liveCode null, so the toast below shows and no playback
                    // starts.
                    if (cameraList != null && !cameraList.isEmpty()) {
                        liveCode = cameraList.get(0).code;
                    }
                }
                if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(liveCode)) {
                    ToastUtils.showToast(getContext(), "无视频监控");
                    return;
                }
                EZRealPlayActivity.startActivity(getContext(), companyId, false, liveCode);
            }
        });
        adapter.setOnItemTelClickListener(new DutyZhiDuiListAdapter.OnItemTelClickListener() {
            @Override
            public void onItemTelClick(View view, int position) {
                // A null or empty contactPhone stops here, so the dispatcher is only reached with
                // a non-empty number.
                String phone = listBeans.get(position).contactPhone;
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getContext(), "暂无联系方式");
                    return;
                }
                String[] perms = {Manifest.permission.CALL_PHONE};
                // The permission is checked here and again inside the dispatcher, which asks for
                // it when it is missing and calls once it is granted.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    DaDuiFragmentPermissionsDispatcher.callPhoneWithCheck(DaDuiFragment.this, phone);
                } else {
                    DaDuiFragmentPermissionsDispatcher.callPhoneWithCheck(DaDuiFragment.this, phone);
                }
            }
        });
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel://"+phone));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late onNext from touching llNoData, recycle and adapter after the
        // view is gone. The dialog is closed here too, because a cancelled request never reports
        // back.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            cancelLoading();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is the only way the dispatcher learns the grant result, so without it a
        // pending call would never be placed.
        DaDuiFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected int getLayoutId() {
        // The layout must provide the recycle and llNoData ids looked up in initView.
        return R.layout.fragment_duty_list_zhidui_layout;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        // Shows the dialog, then runs the request on the io scheduler and delivers it on the main
        // thread so the callbacks can update views.
        showLoading();
        Submit submit = new Submit();
        // The host activity must be a DutyMainListActivity; its ddId becomes the request's
        // typeDid.
        submit.typeDid = ((DutyMainListActivity)getActivity()).ddId;
        subscription = Http.getHttpService().getDutyDaDuiList(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<DutyDaDuiListBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        // The error is only logged. The list and its visibility stay as they were,
                        // and the dialog is closed.
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyDaDuiListBean>> listBaseHttpResult) {

                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // The dialog is closed before the code is inspected, so it goes away
                        // whatever the reply holds.
                        cancelLoading();
                        if (listBaseHttpResult != null) {
                            // Rows are replaced only for HTTP_RESULT_OK with non-empty data. An OK
                            // reply with a null or empty list, or any code other than
                            // HTTP_RESULT_TOKEN_FAIL, leaves the current rows and visibility
                            // unchanged.
                            if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                                llNoData.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                                listBeans.clear();
                                listBeans.addAll(listBaseHttpResult.getData());
                                adapter.notifyDataSetChanged();
                            } else if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {

                                // Token failure resets each stored user field to an empty string,
                                // drops Constants.permissionBean and sets the listed feature flags
                                // to false. It then broadcasts the tologin action, which is left
                                // to whatever receiver registers for it.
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
                                PrefUtils.setPrefBoolean(getContext(), "applyLeave", false);
                                PrefUtils.setPrefBoolean(getContext(), "addFixRecord", false);
                                PrefUtils.setPrefBoolean(getContext(), "clockManager", false);
                                PrefUtils.setPrefBoolean(getContext(), "dispatchCar", false);
                                PrefUtils.setPrefBoolean(getContext(), "SysMonitor", false);
                                PrefUtils.setPrefBoolean(getContext(), "UserGateInOut", false);
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Created lazily on the first showLoading and reused by later calls.
     */
    public XProgressDialog dialog;

    public void showLoading() {
        showLoading("正在加载...");
    }

    /**
     * err only sets the displayed message, replacing the constructor text before each show.
     * getActivity must be non-null here, and nothing is shown while the activity is finishing, so
     * no window is added to a closing activity.
     */
    public void showLoading(String err) {
        if (dialog == null) {
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        if (!getActivity().isFinishing()) {
            dialog.setMessage(err);
            dialog.show();
        }
    }

    public void cancelLoading() {
        // Does nothing when the dialog was never created or is already hidden, so onNext, onError,
        // onCompleted and onDestroyView can each call it in turn.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
