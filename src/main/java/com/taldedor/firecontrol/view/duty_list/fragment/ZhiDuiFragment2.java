/*
 * Shows duty entries fetched for the host DutyMainListActivity's zdId under a date header, and
 * lets each row open a camera stream or dial a contact. initData writes a header into tvDate
 * spanning 08:30 today to 08:30 tomorrow, then calls getData. That request runs on the IO
 * scheduler and lands on the main thread, where it either refills listBeans for
 * DutyZhiDuiListAdapter2 or, on a token failure, clears the session and broadcasts a return to
 * login. Dialling passes through ZhiDuiFragment2PermissionsDispatcher to callPhone, with
 * permission results forwarded back, and onDestroy unsubscribes any request still running.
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
import android.widget.TextView;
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
import com.taldedor.firecontrol.view.duty_list.adapter.DutyZhiDuiListAdapter2;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class ZhiDuiFragment2 extends BaseFragment {
    private RecyclerView recycle;
    public XProgressDialog dialog;
    private LinearLayout llNoData;
    /**
     * The adapter receives this list object, and onNext clears and refills this same object before
     * notifying the adapter.
     */
    private List<DutyZhiDuiListBean> listBeans = new ArrayList<>();
    private DutyZhiDuiListAdapter2 adapter;
    /**
     * Held so onDestroy can cancel the list request if it is still running.
     */
    private Subscription subscription;
    /**
     * Created in initData, so it is null until initData has run.
     */
    private SimpleDateFormat formatYMD;
    private TextView tvDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duty_list_zhidui_layout;
    }

    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        // tvDate comes from the same layout as the list and receives the duty period text in
        // initData.
        tvDate = view.findViewById(R.id.tvDate);

        initRecycle();

    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DutyZhiDuiListAdapter2(getContext(), listBeans);
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new DutyZhiDuiListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes listBeans by adapter position, so the rows must stay in list order.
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
                        // Only the first camera of a row is streamed.
                        code = cameraList.get(0).code;
                    }
                }

                // A stream needs both the company id and a camera code. A row whose company is
                // null, for example, leaves deptId null and shows the no-video toast.
                if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(getContext(), "无视频监控");
                } else {
                    EZRealPlayActivity.startActivity(getContext(), deptId, false, code);
                }
            }
        });

        adapter.setOnItemTelClickListener(new DutyZhiDuiListAdapter2.OnItemTelClickListener() {
            @Override
            public void onItemTelClick(View view, int position) {
                String phone = listBeans.get(position).contactPhone;
                // An empty contact phone ends the tap with a toast, and no permission request is
                // made.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getContext(), "暂无联系方式");
                } else {
                    String[] perms = {Manifest.permission.CALL_PHONE};
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        // The dispatcher lets callPhone, marked @NeedsPermission, run only once
                        // CALL_PHONE is granted; otherwise the number waits for the permission
                        // result.
                        ZhiDuiFragment2PermissionsDispatcher.callPhoneWithCheck(ZhiDuiFragment2.this, phone);
                    } else {
                        ZhiDuiFragment2PermissionsDispatcher.callPhoneWithCheck(ZhiDuiFragment2.this, phone);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel://" + phone));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Skips the call when there was no request or it has already finished or been cancelled;
        // unsubscribing stops late callbacks from reaching views after destroy.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets a number parked during the permission dialog be dialled
        // once access is granted.
        ZhiDuiFragment2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void initData() {
        formatYMD = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

        // Joins today's full date, written with year, month and day characters, to getAfterDate's
        // month and day, for example "<today> 08:30 - MM月dd日 08:30" followed by the
        // duty-information label.
        String dateTime = formatYMD.format(new Date()) + " 08:30 - " + getAfterDate() + " 08:30 值班信息";
        tvDate.setText(dateTime);
        getData();
    }

    /**
     * Works out tomorrow's month and day as text, returning an empty string if the formatted date
     * cannot be split into three parts.
     */
    private String getAfterDate() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Adding to DAY_OF_MONTH lets Calendar roll the month and year over, so on a month's last
        // day the result carries the next month's number and day 01.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String date = df.format(calendar.getTime());
        String[] split;
        if (!TextUtils.isEmpty(date) && date.contains("-")) {
            // The yyyy-MM-dd pattern splits into year, month and day; parts 1 and 2 are kept, so
            // month 07 and day 09 yield 07月09日.
            split = date.split("-");
            if (split != null && split.length == 3) {
                return split[1] + "月" + split[2] + "日";
            }
            // Reached only if the split does not give exactly three parts; the header then ends in
            // an empty date.
            return "";
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void getData() {
        showLoading();
        Submit submit = new Submit();
        // The cast throws ClassCastException unless the host is a DutyMainListActivity; its zdId
        // is sent as typeDid.
        submit.typeDid = ((DutyMainListActivity) getActivity()).zdId;

        // Subscribed on the IO scheduler and observed on the main thread, so onNext can change
        // views and the adapter directly.
        subscription = Http.getHttpService().getDutyZhiDuiList(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<DutyZhiDuiListBean>>>() {
                    @Override
                    public void onCompleted() {
                        // cancelLoading is also called in onNext, and its isShowing check makes
                        // the repeat call do nothing.
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps a null exception message from reaching the logger
                        // as a null string.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyZhiDuiListBean>> bean) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(bean));
                        cancelLoading();
                        // Only an OK code with a non-empty data list replaces the rows. An OK
                        // response with an empty list reaches the else branch, which acts only on
                        // a token failure, so the previous rows stay.
                        if (bean != null && bean.getCode() == Constants.HTTP_RESULT_OK && bean.getData() != null && !bean.getData().isEmpty()) {
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            List<DutyZhiDuiListBean> data = bean.getData();
                            // Clearing before addAll keeps a reload from appending duplicates of
                            // rows already shown.
                            listBeans.clear();
                            listBeans.addAll(data);

                            adapter.notifyDataSetChanged();
                        } else {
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
                                    // The cached permission bean is reset along with the user
                                    // fields, so no rights from the old session remain.
                                    Constants.permissionBean = null;
                                    UserHelper.setUserPhone("");
                                    UserHelper.setUserRealName("");
                                    UserHelper.setUserPost("");
                                    // All six stored flags go back to false before the login
                                    // screen is requested.
                                    PrefUtils.setPrefBoolean(getContext(), "applyLeave", false);
                                    PrefUtils.setPrefBoolean(getContext(), "addFixRecord", false);
                                    PrefUtils.setPrefBoolean(getContext(), "clockManager", false);
                                    PrefUtils.setPrefBoolean(getContext(), "dispatchCar", false);
                                    PrefUtils.setPrefBoolean(getContext(), "SysMonitor", false);
                                    PrefUtils.setPrefBoolean(getContext(), "UserGateInOut", false);

                                    Intent intent = new Intent();
                                    intent.setAction("com.taldedor.firecontrol.tologin");
                                    // Uses the application context, so the broadcast does not
                                    // depend on this fragment still being attached; the move to
                                    // login belongs to the receiver of this action.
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
        // One dialog is built lazily and reused; the message given to the constructor is
        // overwritten by setMessage before each show.
        if (dialog == null) {
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        // No dialog is shown while the activity is finishing; this line expects getActivity to be
        // non-null.
        if (!getActivity().isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void cancelLoading() {
        // Cancels only a visible dialog, so calling it before showLoading or twice in a row has no
        // effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
