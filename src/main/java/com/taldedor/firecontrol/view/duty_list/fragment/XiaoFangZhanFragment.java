/*
 * Shows a duty list inside DutyMainListActivity and lets the user open live video or dial the
 * contact for a row. initView binds the RecyclerView and attaches the row and phone listeners.
 * initData then fetches the list over HTTP, filtered by the host activity's zhdId, and the
 * response arrives on the main thread and refills listBeans in place. Dialing goes through a
 * permissions dispatcher that ends in callPhone. A token-failure response wipes the saved login
 * state and broadcasts a return-to-login action.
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
import com.taldedor.firecontrol.bean.DutyXiaoFangZhanListBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
import com.taldedor.firecontrol.view.duty_list.adapter.DutyXiaoFangZhanListAdapter;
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
public class XiaoFangZhanFragment extends BaseFragment {

    private RecyclerView recycle;
    private LinearLayout llNoData;
    private DutyXiaoFangZhanListAdapter adapter;
    private Subscription subscription;
    /**
     * Never reassigned: this is the same list object given to the adapter's constructor, and
     * getData refills it with clear and addAll before calling notifyDataSetChanged.
     */
    private List<DutyXiaoFangZhanListBean> listBeans = new ArrayList<>();

    /**
     * Stays null until the first showLoading call creates it, which is why cancelLoading checks
     * for null.
     */
    public XProgressDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duty_list_zhidui_layout;
    }

    @Override
    protected void initView() {
        // The response handler in getData writes to these views and to the adapter, so initView
        // has to run before initData.
        recycle = view.findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);
        initRecycle();
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DutyXiaoFangZhanListAdapter(getContext(), listBeans);
        recycle.setAdapter(adapter);
        // A row opens live video only when both the company id and the first camera's code are
        // non-empty. For example, a row with a company but an empty cameraList leaves code null
        // and shows the no-video toast instead.
        adapter.setOnItemClickListener(new DutyXiaoFangZhanListAdapter.OnItemClickListener() {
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
                        // Only the first camera is used, even when cameraList holds more than one.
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
        // The listener type here comes from DutyZhiDuiListAdapter, and the setter of this adapter
        // accepts it.
        adapter.setOnItemTelClickListener(new DutyZhiDuiListAdapter.OnItemTelClickListener() {
            @Override
            public void onItemTelClick(View view, int position) {
                String contactPhone = listBeans.get(position).contactPhone;
                // A null or empty phone returns early with a toast, so the dispatcher is never
                // given an empty number.
                if (TextUtils.isEmpty(contactPhone)) {
                    ToastUtils.showToast(getContext(), "暂无联系方式");
                    return;
                }
                String[] perms = {Manifest.permission.CALL_PHONE};
                // Both branches make the same dispatcher call, leaving the permission decision to
                // it.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    XiaoFangZhanFragmentPermissionsDispatcher.callPhoneWithCheck(XiaoFangZhanFragment.this, contactPhone);
                } else {
                    XiaoFangZhanFragmentPermissionsDispatcher.callPhoneWithCheck(XiaoFangZhanFragment.this, contactPhone);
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
        // Unsubscribing keeps the observer from touching views and the dialog after the fragment
        // is destroyed. A request that already finished reports isUnsubscribed and is skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run the call that was waiting for CALL_PHONE.
        XiaoFangZhanFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void getData() {
        showLoading();
        Submit submit = new Submit();
        // The host must be DutyMainListActivity, or this cast throws. Its zhdId is sent as the
        // typeDid filter.
        submit.typeDid = ((DutyMainListActivity) getActivity()).zhdId;
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // view updates below need no extra thread hop. The Subscription is kept so onDestroy can
        // cancel it.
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
                        // String.valueOf turns a null message into "null" instead of throwing. The
                        // list and views keep whatever they showed before.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyXiaoFangZhanListBean>> listBaseHttpResult) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(listBaseHttpResult));
                        // The dialog is dismissed before the code is checked, so it closes even
                        // when neither branch matches. The later cancel in onCompleted does
                        // nothing because cancelLoading checks isShowing.
                        cancelLoading();
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            // An OK result with null or empty data changes nothing, so rows from
                            // an earlier load stay on screen.
                            if (listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()) {
                                llNoData.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                                listBeans.clear();
                                listBeans.addAll(listBaseHttpResult.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // On a token failure, every stored user field is blanked, the cached
                            // permissionBean is dropped and six feature flags are set to false.
                            // Then a tologin broadcast is sent through the application context.
                            // Any other result code is ignored.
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
        // The dialog is created once and reused. The text passed to the constructor is replaced by
        // setMessage on every call.
        if (dialog == null) {
            dialog = new XProgressDialog(getContext(), "正在加载..", 2);
        }
        // No dialog is shown for an activity that is finishing, but the dialog object is kept for
        // later calls.
        if (!getActivity().isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void cancelLoading() {
        // Calling this twice, as onNext and then onCompleted do, has no effect the second time,
        // because only a dialog that is showing gets cancelled.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
