/*
 * Shows the same duty list as XiaoFangZhanFragment, built on DutyXiaoFangZhanListAdapter2, with a
 * header line naming the duty period from 08:30 today to 08:30 tomorrow. initView binds the list,
 * the empty view and the date TextView, and attaches the row and phone listeners. initData first
 * writes the header, then loads rows filtered by the host activity's zhdId. The response arrives
 * on the main thread and refills listBeans in place. Dialing is routed through
 * XiaoFangZhanFragment2PermissionsDispatcher, and a token-failure response clears the stored
 * session and broadcasts a login action.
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
import com.taldedor.firecontrol.bean.DutyXiaoFangZhanListBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
import com.taldedor.firecontrol.view.duty_list.adapter.DutyXiaoFangZhanListAdapter2;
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
public class XiaoFangZhanFragment2 extends BaseFragment {

    private RecyclerView recycle;
    private LinearLayout llNoData;
    private DutyXiaoFangZhanListAdapter2 adapter;
    private Subscription subscription;
    /**
     * Never reassigned: the adapter is constructed with this same object, and getData refills it
     * in place with clear and addAll.
     */
    private List<DutyXiaoFangZhanListBean> listBeans = new ArrayList<>();

    /**
     * Created lazily by the first showLoading call and reused after that.
     */
    public XProgressDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duty_list_zhidui_layout;
    }

    @Override
    protected void initView() {
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        // initData writes the header into tvDate, so this lookup has to happen before initData
        // runs.
        tvDate = view.findViewById(R.id.tvDate);
        initRecycle();
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DutyXiaoFangZhanListAdapter2(getContext(), listBeans);
        recycle.setAdapter(adapter);
        // Live video needs both a non-empty company id and a non-empty first camera code. A row
        // whose company is null, or whose cameraList is null or empty, shows the no-video toast
        // instead.
        adapter.setOnItemClickListener(new DutyXiaoFangZhanListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转视频直播
                DutyXiaoFangZhanListBean bean = listBeans.get(position);
                String company_id = null;
                String code = null;
                if (bean != null) {
                    DutyXiaoFangZhanListBean.CompanyBean company = bean.company;
                    if (company != null) {
                        company_id = company.id;
                    }
                    List<DutyXiaoFangZhanListBean.CameraListBean> cameraList = bean.cameraList;
                    if (cameraList != null && !cameraList.isEmpty()) {
                        // Only the first camera is used when several are listed.
                        code = cameraList.get(0).code;
                    }
                }
                if (TextUtils.isEmpty(company_id) || TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(getContext(), "无视频监控");
                } else {
                    EZRealPlayActivity.startActivity(getContext(), company_id, false, code);
                }
            }
        });
        // Unlike the first fragment, this uses the tel-listener type declared by
        // DutyXiaoFangZhanListAdapter2 itself.
        adapter.setOnItemTelClickListener(new DutyXiaoFangZhanListAdapter2.OnItemTelClickListener() {
            @Override
            public void onItemTelClick(View view, int position) {
                String contactPhone = listBeans.get(position).contactPhone;
                // A null or empty phone stops here with a toast, before any permission check.
                if (TextUtils.isEmpty(contactPhone)) {
                    ToastUtils.showToast(getContext(), "暂无联系方式");
                    return;
                }
                String[] perms = {Manifest.permission.CALL_PHONE};
                // Both branches make the same call, and the dispatcher decides whether to dial now
                // or request CALL_PHONE first.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    XiaoFangZhanFragment2PermissionsDispatcher.callPhoneWithCheck(XiaoFangZhanFragment2.this, contactPhone);
                } else {
                    XiaoFangZhanFragment2PermissionsDispatcher.callPhoneWithCheck(XiaoFangZhanFragment2.this, contactPhone);
                }
            }
        });
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone_num) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel://" + phone_num));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels a request still in flight so its callbacks cannot reach destroyed views. A
        // finished request is skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can dial the number that was waiting for the
        // permission.
        XiaoFangZhanFragment2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void initData() {
        // The header reads today as yyyy年MM月dd日, then " 08:30 - ", then tomorrow from
        // getAfterDate, then " 08:30 值班信息". The formatter is rebuilt on every initData call.
        formatYMD = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String format = formatYMD.format(new Date());
        tvDate.setText(format + " 08:30 - " + getAfterDate() + " 08:30 值班信息");
        getData();
    }

    /**
     * Declared after their first use but assigned in initView (tvDate) and initData (formatYMD).
     * Both are null before those methods run.
     */
    private SimpleDateFormat formatYMD;
    private TextView tvDate;

    /**
     * Returns tomorrow as month and day with 月 and 日 appended. Leading zeros stay because MM and
     * dd are zero-padded. Calendar.add rolls the month and year over, so on the last day of a
     * month the result is the first day of the next month.
     */
    private String getAfterDate() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 1日后的日期
        calendar.add(Calendar.DATE, 1);
        String after_date = format.format(calendar.getTime());
        // The yyyy-MM-dd pattern yields exactly three dash-separated parts, [year, month, day], so
        // split[1] is the month and split[2] the day. The empty-string fallback is reached only if
        // that shape is not met.
        if (!TextUtils.isEmpty(after_date) && after_date.contains("-")) {
            String[] split = after_date.split("-");
            if (split != null && split.length == 3) {
                return split[1] + "月" + split[2] + "日";
            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void getData() {
        showLoading();
        Submit submit = new Submit();
        // The host must be DutyMainListActivity, or this cast throws. Its zhdId becomes the
        // typeDid filter.
        submit.typeDid = ((DutyMainListActivity) getActivity()).zhdId;
        // Work runs on the io scheduler and the callbacks run on the main thread. The subscription
        // is stored so onDestroy can cancel it.
        subscription = Http.getHttpService().getDutyZhongDuiList(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<DutyXiaoFangZhanListBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf logs "null" for an exception without a message. The list
                        // keeps its previous rows.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyXiaoFangZhanListBean>> listBaseHttpResult) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // The dialog closes before the code is inspected, so it is dismissed even
                        // for codes that match neither branch.
                        cancelLoading();
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            // An OK result with null or empty data leaves the previous rows on
                            // screen.
                            if (listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                                llNoData.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                                listBeans.clear();
                                listBeans.addAll(listBaseHttpResult.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // On a token failure, the stored user fields are blanked,
                            // permissionBean is cleared and six feature flags are set to false. A
                            // tologin broadcast then goes out through the application context.
                            // Other codes are ignored.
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
                            // already on the main thread, which has a Looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    public void showLoading() {
        showLoading("正在加载...");
    }

    public void showLoading(String msg) {
        // The constructor message is always overwritten by setMessage below.
        if (dialog == null) {
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        // Nothing is shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void cancelLoading() {
        // Only a dialog that is showing is cancelled, so the repeated calls from onNext and
        // onCompleted have no further effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
