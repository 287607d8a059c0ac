/*
 * Fetches the duty list for the ddId of the hosting DutyMainListActivity, shows it through
 * DutyDaDuiListAdapter2, and heads it with a tvDate line that runs from today at 08:30 to tomorrow
 * at 08:30. initView binds the views and the adapter around the shared listBeans list. initData
 * writes the heading and starts one request whose reply refills that list in place on the main
 * thread. Row taps open EZRealPlayActivity for the row's first camera, and phone taps dial through
 * DaDuiFragment2PermissionsDispatcher. A token-failure reply clears the stored login data and
 * broadcasts a login action.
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
import com.taldedor.firecontrol.bean.DutyDaDuiListBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
import com.taldedor.firecontrol.view.duty_list.adapter.DutyDaDuiListAdapter2;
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

/**
 * 大队2
 */
@RuntimePermissions
public class DaDuiFragment2 extends BaseFragment {

    /**
     * Hidden, and the list shown, only when a successful reply carries at least one row.
     */
    private LinearLayout llNoData;
    private RecyclerView recycle;
    /**
     * Shared with the adapter by reference and refilled in place, so adapter positions index it
     * directly.
     */
    private List<DutyDaDuiListBean> listBeans = new ArrayList<>();
    private DutyDaDuiListAdapter2 adapter;
    private TextView tvDate;
    /**
     * Built in initData and used only for today's part of the heading; tomorrow's part comes from
     * getAfterDate.
     */
    private SimpleDateFormat formatYMD;
    /**
     * Unsubscribed in onDestroy, so a reply arriving after that is dropped.
     */
    private Subscription subscription;

    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        // tvDate must exist in the layout named by getLayoutId, together with recycle and
        // llNoData.
        tvDate = view.findViewById(R.id.tvDate);
        initRecycle();
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this same list instance, so a refill only needs notifyDataSetChanged.
        adapter = new DutyDaDuiListAdapter2(getContext(), listBeans);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new DutyDaDuiListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DutyDaDuiListBean listBean = listBeans.get(position);
                String companyId = null, liveCode = null;
                if (listBean != null) {
                    DutyDaDuiListBean.CompanyBean company = listBean.company;
                    if (company != null) {
                        companyId = company.id;
                    }
                    List<DutyDaDuiListBean.CameraListBean> cameraList = listBean.cameraList;
                    // Only the first camera's code is used. A row with no company id or an empty
                    // camera list gets the toast below instead of playback.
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
        adapter.setOnItemTelClickListener(new DutyDaDuiListAdapter2.OnItemTelClickListener() {
            @Override
            public void onItemTelClick(View view, int position) {
                // An empty or null contactPhone ends here, so the dispatcher only ever sees a
                // non-empty number.
                String phone = listBeans.get(position).contactPhone;
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getContext(), "暂无联系方式");
                    return;
                }
                String[] perms = {Manifest.permission.CALL_PHONE};
                // The permission is checked here and again inside the dispatcher. When it is
                // missing, the dispatcher asks through the fragment and dials once
                // onRequestPermissionsResult hands it the grant.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    DaDuiFragment2PermissionsDispatcher.callPhoneWithCheck(DaDuiFragment2.this, phone);
                } else {
                    DaDuiFragment2PermissionsDispatcher.callPhoneWithCheck(DaDuiFragment2.this, phone);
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
    public void onDestroy() {
        // Unsubscribing drops any late reply, so its callbacks never run against a destroyed
        // fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher places a pending call only after this hands it the request code and grant
        // results.
        DaDuiFragment2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duty_list_zhidui_layout;
    }

    @Override
    protected void initData() {
        formatYMD = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Today is written with year, month and day, while tomorrow comes from getAfterDate with
        // month and day only, each followed by 08:30 and then the closing label.
        tvDate.setText(formatYMD.format(new Date()) + " 08:30" + " - " + getAfterDate() + " 08:30" + " 值班信息");
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds one day to now with Calendar.add, which carries over into the month and year, formats
     * the result as yyyy-MM-dd and keeps only the month and day parts, followed by 月 and 日.
     * Example: on the last day of a month the result already shows the next month with 01日. An
     * empty string is returned when the formatted text does not split into three parts.
     */
    private String getAfterDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String afterDay = dateFormat.format(calendar.getTime());
        if (!TextUtils.isEmpty(afterDay) && afterDay.contains("-")) {
            String[] split = afterDay.split("-");
            if (split != null && split.length == 3) {
                return split[1] + "月" + split[2] + "日";
            }
        }
        return "";
    }

    private void getData() {
        showLoading();
        Submit submit = new Submit();
        // The host must be a DutyMainListActivity; its ddId is sent as typeDid.
        submit.typeDid = ((DutyMainListActivity)getActivity()).ddId;
        // The request runs on the io scheduler and is observed on the main thread so the callbacks
        // below can update views.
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

                        // Only logged. Existing rows stay on screen, and the dialog is closed.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyDaDuiListBean>> listBaseHttpResult) {

                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // Closing the dialog first means it goes away for every reply, whatever
                        // the code.
                        cancelLoading();
                        if (listBaseHttpResult != null) {
                            // Rows change only for HTTP_RESULT_OK with a non-empty list. An OK
                            // reply with an empty or null list, or any other code except
                            // HTTP_RESULT_TOKEN_FAIL, leaves the screen unchanged.
                            if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                                llNoData.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                                listBeans.clear();
                                listBeans.addAll(listBaseHttpResult.getData());
                                adapter.notifyDataSetChanged();
                            } else if (listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {

                                // Token failure empties each stored user field, clears
                                // Constants.permissionBean, turns the listed feature flags off and
                                // then broadcasts the tologin action for whichever receiver
                                // handles it.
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
     * Created on the first showLoading and reused afterwards.
     */
    public XProgressDialog dialog;

    public void showLoading() {
        showLoading("正在加载...");
    }

    /**
     * err becomes the message on every show. getActivity must be non-null here, and nothing is
     * shown while the activity is finishing.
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
        // A no-op when the dialog is missing or already hidden, so the repeated calls from the
        // request callbacks do no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
