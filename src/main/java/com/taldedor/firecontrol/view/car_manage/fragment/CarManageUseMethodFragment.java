/*
 * Shows the usage-method text of one vehicle and swaps to a no-data view when the text can't be
 * loaded. It takes the vehicle id from the host activity's carId, fetches that vehicle's detail on
 * an IO thread, and handles the result on the main thread so it can update the views directly.
 * When the server reports a token failure, it wipes the stored user profile and cached permission
 * flags, broadcasts a to-login action and shows a toast. The running request is kept in a field so
 * onDestroy can cancel it.
 */
package com.taldedor.firecontrol.view.car_manage.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageCarDetailBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarIntroduceAllActivity;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.calrira.helper.UserHelper;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageUseMethodFragment extends BaseFragment {

    private TextView tvContent;
    private LinearLayout llNoData;
    /**
     * Kept so onDestroy can cancel an in-flight request; without that, the callbacks could write
     * to views after the fragment is destroyed.
     */
    private Subscription subscription;

    @Override
    protected void initView() {
        // Both views are written by the request callbacks, so they must be looked up before a
        // response can arrive.
        tvContent = view.findViewById(R.id.tvContent);
        llNoData = view.findViewById(R.id.llNoData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {
        // Precondition: the host must be CarManageCarIntroduceAllActivity, or this cast throws
        // ClassCastException; carId is passed on unchanged as the vehicle id.
        loadData(((CarManageCarIntroduceAllActivity)getActivity()).carId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(String vehicleId) {
        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers onNext
        // and onError on the main thread, which the view updates below need.
        subscription = Http.getHttpService().getVehicleDetailById(UserHelper.getToken(),
                vehicleId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageCarDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error shows the no-data view and hides the
                        // text.
                        llNoData.setVisibility(View.VISIBLE);
                        tvContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageCarDetailBean> result) {
                        CarManageCarDetailBean data = result.getData();
                        // Both checks must pass. A response with the OK code but null data falls
                        // to the else branch, which acts only on a token failure, so the views
                        // keep whatever state they had.
                        if (result.getCode() == Constants.HTTP_RESULT_OK && data != null) {
                            tvContent.setText(data.method);
                            llNoData.setVisibility(View.GONE);
                            tvContent.setVisibility(View.VISIBLE);
                        } else {
                            // Any other non-OK code is ignored and leaves the views unchanged.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                                // The session is invalid, so every stored profile field is
                                // overwritten with an empty string and permissionBean is cleared;
                                // later code reading Constants.permissionBean then sees no
                                // permissions.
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
                                // Permission flags cached in preferences are reset to false so
                                // they can't outlive the session.
                                PrefUtils.setPrefBoolean(getContext(),"applyLeave",false);
                                PrefUtils.setPrefBoolean(getContext(),"addFixRecord",false);
                                PrefUtils.setPrefBoolean(getContext(),"clockManager",false);
                                PrefUtils.setPrefBoolean(getContext(),"dispatchCar",false);
                                PrefUtils.setPrefBoolean(getContext(),"SysMonitor",false);
                                PrefUtils.setPrefBoolean(getContext(),"UserGateInOut",false);
                                // The fragment does not navigate itself; it only sends this action
                                // as a broadcast for whatever is registered to handle the return
                                // to login.
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                // Already on the main thread, which has its own Looper
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The reference is null if loadData never ran; the isUnsubscribed check skips a request
        // that has already finished or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain tvContent and llNoData, because initView looks up both.
        return R.layout.fragment_car_manage_use_method_layout;
    }
}
