/*
 * Shows duty entries fetched for the host DutyMainListActivity's zdId, and lets each row open a
 * live camera view or dial a contact. getData, started from initData, runs its RxJava request on
 * the IO scheduler and delivers on the main thread, where it refills listBeans and refreshes
 * DutyZhiDuiListAdapter. A token-failure response instead wipes the stored session and broadcasts
 * a return to login. Dialling goes through ZhiDuiFragmentPermissionsDispatcher to callPhone, and
 * permission results are forwarded back to it. The request's subscription is kept so onDestroy can
 * drop it.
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
import com.taldedor.firecontrol.bean.DutyZhiDuiListBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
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

@RuntimePermissions
public class ZhiDuiFragment extends BaseFragment {
    private RecyclerView recycle;
    public XProgressDialog dialog;
    private LinearLayout llNoData;
    /**
     * The adapter is built with this list object, and onNext refills this same object in place
     * before notifyDataSetChanged.
     */
    private List<DutyZhiDuiListBean> listBeans = new ArrayList<>();
    private DutyZhiDuiListAdapter adapter;
    /**
     * Kept so onDestroy can unsubscribe a request still in flight.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duty_list_zhidui_layout;
    }

    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);

        initRecycle();

    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DutyZhiDuiListAdapter(getContext(), listBeans);
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new DutyZhiDuiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes listBeans directly, so it relies on the adapter showing the
                // rows in list order.
                DutyZhiDuiListBean bean = listBeans.get(position);
                String deptId = null;
                String code = null;
                if (bean != null) {
                    DutyZhiDuiListBean.CompanyBean companyBean = bean.company;
                    if (companyBean != null) {
                        deptId = companyBean.id;
                    }

                    List<DutyZhiDuiListBean.CameraListBean> cameraList = bean.cameraList;
                    if (cameraList != null && !cameraList.isEmpty()) {
                        // Only the first camera of a row is used; any further entries in
                        // cameraList are ignored.
                        code = cameraList.get(0).code;
                    }
                }

                // Both values are needed to open a stream. For example, a row with a company id
                // but an empty cameraList leaves code null and shows the no-video toast instead.
                if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(getContext(), "无视频监控");
                } else {
                    EZRealPlayActivity.startActivity(getContext(), deptId, false, code);
                }
            }
        });

        adapter.setOnItemTelClickListener(new DutyZhiDuiListAdapter.OnItemTelClickListener() {
            @Override
            public void onItemTelClick(View view, int position) {
                String phone = listBeans.get(position).contactPhone;
                // A row with no contact phone stops here with a toast.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getContext(), "暂无联系方式");
                } else {
                    String[] perms = {Manifest.permission.CALL_PHONE};
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        // Routed through the permissions dispatcher so that callPhone, marked
                        // @NeedsPermission, runs only once CALL_PHONE is held; otherwise the
                        // number waits for onRequestPermissionsResult.
                        ZhiDuiFragmentPermissionsDispatcher.callPhoneWithCheck(ZhiDuiFragment.this, phone);
                    } else {
                        ZhiDuiFragmentPermissionsDispatcher.callPhoneWithCheck(ZhiDuiFragment.this, phone);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Null if getData never ran. Unsubscribing before super.onDestroy stops a late response
        // from touching the dialog or the list views of a torn-down fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel://" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never learns the outcome, and a number parked
        // while the permission dialog was open would never be dialled.
        ZhiDuiFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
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
        showLoading();
        Submit submit = new Submit();
        // The host must be a DutyMainListActivity, or this cast throws ClassCastException; its
        // zdId goes out as typeDid to select the list.
        submit.typeDid = ((DutyMainListActivity) getActivity()).zdId;

        // The network call runs on the IO scheduler, and every callback is observed on the main
        // thread, so the observer may change views directly.
        subscription = Http.getHttpService().getDutyZhiDuiList(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<DutyZhiDuiListBean>>>() {
                    @Override
                    public void onCompleted() {
                        // onNext also cancels the dialog; cancelLoading checks isShowing first, so
                        // a second call does nothing.
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" so the log call
                        // still receives a string.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyZhiDuiListBean>> bean) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(bean));
                        cancelLoading();
                        // Rows are replaced only for an HTTP_RESULT_OK code with a non-null,
                        // non-empty list. For example, an OK response with an empty list falls to
                        // the else branch and leaves the earlier rows on screen.
                        if (bean != null && bean.getCode() == Constants.HTTP_RESULT_OK && bean.getData() != null && !bean.getData().isEmpty()) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            List<DutyZhiDuiListBean> data = bean.getData();
                            // Cleared first so a reload replaces the rows rather than appending to
                            // them.
                            listBeans.clear();
                            listBeans.addAll(data);

                            adapter.notifyDataSetChanged();
                        } else {
                            // A null bean, or any code other than OK and HTTP_RESULT_TOKEN_FAIL,
                            // ends here with no message to the user.
                            if (bean != null) {
                                // Logged in elsewhere: clear the stored session and return to login
                                if (bean.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                                    // The cached permission bean is dropped together with the user
                                    // fields, so no rights from this account outlive the logout.
                                    Constants.permissionBean = null;
                                    UserHelper.setUserPhone("");
                                    UserHelper.setUserRealName("");
                                    UserHelper.setUserPost("");
                                    // These six stored flags are all reset to false, so the next
                                    // login starts with none of them set.
                                    PrefUtils.setPrefBoolean(getContext(), "applyLeave", false);
                                    PrefUtils.setPrefBoolean(getContext(), "addFixRecord", false);
                                    PrefUtils.setPrefBoolean(getContext(), "clockManager", false);
                                    PrefUtils.setPrefBoolean(getContext(), "dispatchCar", false);
                                    PrefUtils.setPrefBoolean(getContext(), "SysMonitor", false);
                                    PrefUtils.setPrefBoolean(getContext(), "UserGateInOut", false);

                                    Intent intent = new Intent();
                                    intent.setAction("com.taldedor.firecontrol.tologin");
                                    // Sent on the application context rather than the fragment's,
                                    // so it does not depend on the fragment still being attached;
                                    // whichever receiver handles this action performs the move to
                                    // login.
                                    App.context.sendBroadcast(intent);

                                    Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
    }

    public void showLoading() {
        String msg = "正在加载...";
        showLoading(msg);
    }

    public void showLoading(String msg) {
        // The dialog is created once and then reused; setMessage below replaces the constructor's
        // text on each show.
        if (dialog == null) {
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        // Skipped while the activity is finishing, because a dialog window cannot be shown for it;
        // this assumes getActivity is not null.
        if (!getActivity().isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void cancelLoading() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
