/*
 * Lists message categories fetched from the server and opens a mini-program page for the tapped
 * category. initView finds the RecyclerView and attaches an adapter that shares msgList. Each
 * onResume refetches the list and onPause cancels the request. A successful result refills msgList
 * in place, while a token failure clears the stored user fields and broadcasts a return-to-login
 * action. startUNIApp packs the user's details and preference flags into JSON and starts the
 * mini-program with them.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.MsgListBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.main_activity.UniAppSplashView;
import com.taldedor.firecontrol.view.main_adapter.MsgAdapter;
import com.calrira.helper.UserHelper;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgFragment extends BaseFragment {

    private RecyclerView rv_msg;
    private MsgAdapter adapter;
    /**
     * Shared by reference with MsgAdapter, so the list is only cleared and refilled, never
     * replaced.
     */
    private List<MsgListBean> msgList = new ArrayList<>();
    /**
     * Kept so onPause can cancel a request still in flight.
     */
    private Subscription msgSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        rv_msg = view.findViewById(R.id.rv_msg);

        initRecycle();
    }

    @Override
    protected void initData() {
    }

    private void initRecycle() {
        rv_msg.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgAdapter(getContext(), msgList);
        rv_msg.setAdapter(adapter);
        adapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes msgList directly because the adapter shows that same list.
                MsgListBean bean = msgList.get(position);
                if (bean != null) {
                    // The page path is fixed; the category's type and typeName tell the page which
                    // messages to show.
                    startUNIApp(getContext(), "pages/Team/Message/messageList", bean.type, bean.typeName);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume shows fresh data after returning from the mini-program.
        getMsgList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (msgSubscription != null) {
            // After unsubscribing, neither onNext nor onError is delivered, so a response that
            // arrives while paused is dropped.
            msgSubscription.unsubscribe();
            msgSubscription = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getMsgList() {
        msgSubscription = Http.getHttpService()
                .getMsgList(UserHelper.getToken(), "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<MsgListBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<MsgListBean>> listBaseHttpResult) {
                        // The list is emptied before the result is checked, so a token failure or
                        // another non-OK code leaves it empty.
                        msgList.clear();
                        if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            msgList.addAll(listBaseHttpResult.getData());
                        } else if (listBaseHttpResult != null && listBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            UserHelper.setName("");
                            UserHelper.setPwd("");
                            UserHelper.setImei("");
                            UserHelper.setToken("");
                            UserHelper.setEid("");
                            UserHelper.setUserPic("");
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            //账号在其他地方登录
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        }
                        // Notified on every path so the cleared or refilled list is redrawn.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void startUNIApp(Context context, String appPath, int type, String name) {
        try {
            // The JSON keys below are what the mini-program page receives as its launch data.
            JSONObject data = new JSONObject();
            // 直接写死H5的接口地址
            data.put("url", "http://203.0.113.10:1608/");
            data.put("token", UserHelper.getToken());
            data.put("id", UserHelper.getEid());
            data.put("userName", UserHelper.getUserRealName());
            data.put("gender", UserHelper.getUserSex());
            data.put("photoFileUrl", "http://203.0.113.10:1608/");
            data.put("messageType", type);
            data.put("messageName", name);
            data.put("companyId", UserHelper.getCompanyId());
            data.put("gpsUrl", "http://203.0.113.10:1622/");
            data.put("companyTitle", UserHelper.getDeptName());
            boolean viewTrack = false;
            // Preference flags default to false when they have never been stored.
            boolean sysMonitor = PrefUtils.getPrefBoolean(context, "SysMonitor", false);
            boolean userGateInOut = PrefUtils.getPrefBoolean(context, "UserGateInOut", false);
            if (sysMonitor && userGateInOut) {
                viewTrack = true;
            } else {
                //TODO 临时操作。
                viewTrack = true;
            }
            data.put("viewTrack", viewTrack);
            // Each of these permission flags is passed through from preferences unchanged.
            data.put("applyLeave", PrefUtils.getPrefBoolean(context, "applyLeave", false));
            data.put("addFixRecord", PrefUtils.getPrefBoolean(context, "addFixRecord", false));
            data.put("clockManager", PrefUtils.getPrefBoolean(context, "clockManager", false));
            data.put("dispatchCar", PrefUtils.getPrefBoolean(context, "dispatchCar", false));
            data.put("AttendanceStatistic", PrefUtils.getPrefBoolean(context, "AttendanceStatistic", false));
            // Any exception from building the JSON or from the SDK launch is caught, printed, and
            // reported with a toast.
            DCUniMPSDK.getInstance().startApp(context,
                    "__UNI__APP_ID",
                    UniAppSplashView.class,
                    appPath,
                    data);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "小程序启动异常");
        }
    }

}
