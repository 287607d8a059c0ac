/*
 * Screen that asks the server for a video URL for one device and channel pair, then updates its
 * play views. Callers pass the two IDs as intent extras. initView reads those extras, finds the
 * views and creates the handler. initData then calls postData. initView must run before initData,
 * because the reply uses myHandler and the IDs read there. When a reply succeeds with a non-empty
 * data string, postData schedules a message for five seconds later. MyHandler handles that message
 * by hiding the loading text and the play icon. A token-failure code broadcasts the login action,
 * and other failures show a toast.
 */
package com.taldedor.firecontrol.view.camp_video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.util.GsonUtils;

import java.lang.ref.WeakReference;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CampPlayVideoActivity extends BaseActivity {

    private TextView tvLoading;
    /**
     * Intent extra key for the channel ID. startActivity writes it and initIntentData reads it
     * back.
     */
    public static final String CHANNEL_ID = "channelId";
    /**
     * Created in bindView and used by postData's success branch, so it has to exist before any
     * reply arrives.
     */
    private MyHandler myHandler;
    public String deviceId;
    private BaseActivity.OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };
    private ImageView play_icon;
    /**
     * Intent extra key for the device ID, paired with CHANNEL_ID in the same intent.
     */
    public static final String DEVICE_ID = "DeviceId";
    private String channelId;

    /**
     * Opens the screen with no extras. Both IDs then stay null, so postData shows the device error
     * toast and sends no request.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CampPlayVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both IDs must be non-empty strings for postData to send its request.
     */
    public static void startActivity(Context context, String deviceId, String channelId) {
        Intent intent = new Intent();
        intent.putExtra(DEVICE_ID, deviceId);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.setClass(context, CampPlayVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The title bar is set up first, then the intent extras are read, then the views and handler
     * are bound, so that initData finds everything ready.
     */
    @Override
    protected void initView() {
        initTitleBar("营区视频");
        initIntentData();
        bindView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // With no intent, deviceId and channelId stay null and postData takes its error branch.
        if (intent != null) {
            deviceId = intent.getStringExtra(DEVICE_ID);
            channelId = intent.getStringExtra(CHANNEL_ID);
        }
    }

    private void bindView() {
        play_icon = findViewById(R.id.play_icon);
        tvLoading = findViewById(R.id.tvLoading);
        // A Handler built with no looper argument binds to the looper of the thread that creates
        // it, so handleMessage runs on that thread.
        myHandler = new MyHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camp_play_video_layout;
    }

    @Override
    protected void initData() {
        // titlebar comes from the base class and has already been set up by initTitleBar in
        // initView.
        titlebar.setActionTextColor(getResources().getColor(R.color.white));
        postData(deviceId, channelId);
    }

    /**
     * Sends a request only when both IDs are non-empty. The loading indicator shown here is
     * cancelled in onError and at the end of onNext, and onCompleted does nothing.
     */
    private void postData(String deviceId, String channelId) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channelId)) {
            showLoading();
            // Builds a separate Retrofit instance from the shared one with the server base URL.
            Http.getRetrofit().newBuilder().
                    baseUrl(Http.getBaseUrl()).build()
                    .create(HttpService.class)
                    .getVideoUrl(deviceId, channelId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // String.valueOf turns a null message into the text "null", so the log call
                    // always gets a string.
                    Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                    ToastUtils.showToast(context, "数据加载失败");
                    cancelLoading();
                }

                @Override
                public void onNext(BaseHttpResult result) {
                    Log.e("car_manage_normal_next", GsonUtils.toJson(result));

                    // A null result and an unexpected code both fall through to the else branch,
                    // which then separates the token-failure case from the rest.
                    if (result != null && result.getCode() == Constants.HTTP_RESULT_OK) {
                        Log.i("结果：", "操作成功");
                        // getData is cast straight to String. Only emptiness is checked after
                        // that; the value itself is not passed on.
                        String data = (String) result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // Message code 0 is delivered five seconds (5000 ms) later to
                            // MyHandler, which updates the play views.
                            myHandler.sendEmptyMessageDelayed(0, 5000);
                        } else {
                            showToast("数据加载失败");
                        }
                    } else {
                        // The token-failure code broadcasts the login action through the
                        // application context and shows a long toast.
                        if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            showToast("数据加载失败");
                        }
                    }
                    // Runs after every branch of onNext, so the loading indicator is cleared even
                    // for failure codes. tvLoading is a separate view and stays visible until the
                    // delayed message hides it.
                    cancelLoading();
                }
            });
        } else {
            showToast("设备异常");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declared static, so the class holds no implicit reference to the activity. A message waiting
     * five seconds keeps only the weak reference alive, not the activity.
     */
    static class MyHandler extends Handler {
        /**
         * Each MyHandler keeps its own reference, so only the activity that created it is updated.
         */
        WeakReference<Activity> weakReference;

        public MyHandler(CampPlayVideoActivity campPlayVideoActivity) {
            weakReference = new WeakReference<>(campPlayVideoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference can only hold a CampPlayVideoActivity, because the constructor only
            // accepts that type.
            CampPlayVideoActivity activity = (CampPlayVideoActivity) weakReference.get();
            // the activity may already have been collected
            if (activity == null) {
                return;
            }
            // Hides both the loading text and the icon, but still sets the pause image on the
            // icon, so a later change of visibility shows that image.
            activity.tvLoading.setVisibility(View.GONE);
            activity.play_icon.setVisibility(View.GONE);
            activity.play_icon.setImageResource(R.drawable.simple_player_center_pause);
        }

    }

}
