/*
 * Shows a bind-success dialog that counts down from 5, closes itself, and then tells the caller to
 * close its activity. newInstance stores the listener in a public static field, and one overload
 * also puts the device type and id into the arguments, which onCreateView reads back. initView
 * builds a one-thread scheduled executor and starts a once-per-second task that writes the
 * remaining seconds into tvTime on the UI thread and dismisses at zero. onDismiss shuts the
 * executor down and calls the listener's closeActivity.
 */
package com.taldedor.firecontrol.view.car_manage.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.ExecutorUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EZBindDeviceSucceedDialogFragment extends AppCompatDialogFragment {


    private View root;
    /**
     * Public and static, so it is shared by all instances and can be set without newInstance. It
     * is never cleared here, so it keeps the last listener after dismissal.
     */
    public static OnCloseSucceedActivityListener mCloseActivityListener;
    private TextView tvTime;
    private ScheduledThreadPoolExecutor timer;
    private int time=5;
    private LinearLayout llBottomButton;
    private TextView tvCancel;
    private TextView tvSubmit;
    private String mDeviceType;
    private String mDeviceId;
    /**
     * These keys for the device type and id in the arguments bundle must match between newInstance
     * and onCreateView.
     */
    private static final String EZ_DEV_TYPE = "DeviceType";
    private static final String DEV_ID = "DeviceId";



    /**
     * This overload puts no device values in the arguments, so onCreateView falls back to the
     * getString default for both fields.
     */
    public static EZBindDeviceSucceedDialogFragment newInstance(OnCloseSucceedActivityListener onCloseActivityListener) {
        mCloseActivityListener= onCloseActivityListener;
        Bundle args = new Bundle();
        EZBindDeviceSucceedDialogFragment fragment = new EZBindDeviceSucceedDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static EZBindDeviceSucceedDialogFragment newInstance(OnCloseSucceedActivityListener onCloseActivityListener, String deviceType, String deviceId) {
        mCloseActivityListener= onCloseActivityListener;
        Bundle args = new Bundle();
        args.putString(EZ_DEV_TYPE, deviceType);
        args.putString(DEV_ID, deviceId);
        EZBindDeviceSucceedDialogFragment fragment = new EZBindDeviceSucceedDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_ez_bind_device_succeed_hint, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the static listener, the arguments survive re-creation of the fragment; a missing
        // key yields the default passed to getString.
        Bundle args = getArguments();
        if(args!=null){
            mDeviceType=args.getString(EZ_DEV_TYPE,"");
            mDeviceId=args.getString(DEV_ID,"");
        }
        initView();
        initListener();
        return root;
    }



    private void initView() {
        // startTimer returns early while timer is null, so the executor must exist before that
        // call.
        timer = ExecutorUtil.getInstance().newScheduledThreadPool(1);
        tvTime=root.findViewById(R.id.tvTime);
        llBottomButton=root.findViewById(R.id.llBottomButton);
        tvCancel=root.findViewById(R.id.tvCancel);
        tvSubmit=root.findViewById(R.id.tvSubmit);
        startTimer();
    }

    private void initListener() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The executor is stopped and released first, then the listener is called after the
        // superclass dismissal. This happens whether the countdown or the user dismissed the
        // dialog.
        shutdowmTimer();
        destroyThread();
        super.onDismiss(dialog);
        if(mCloseActivityListener!=null){
            mCloseActivityListener.closeActivity();
        }
    }

    private void startTimer() {
        if (timer == null) {
            return;
        }
        // Reset to 5 so every start counts from the same value.
        time=5;
        // Runs at once and then every 1000 ms. Ticks take time to 4, 3, 2 and 1 with a label
        // update each, and the fifth tick reaches 0, stops the executor and dismisses, which in
        // turn triggers closeActivity.
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time <= 0) {
                    shutdowmTimer();
                    dismiss();
                } else {
                    // Text can only be set on the UI thread, so the update is posted from the
                    // executor thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTime.setText(time+"秒后自动关闭，返回设备列表页");
                        }
                    });
                }
            }
        }, 0, 1 * 1000, TimeUnit.MILLISECONDS);
    }

    private void shutdowmTimer() {
        // On shutdown a scheduled executor by default drops its periodic tasks, so no tick runs
        // after this. The null check covers a field that has already been cleared.
        if (timer != null) {
            timer.shutdown();
        }
    }

    private void destroyThread() {
        timer = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //去除dialog默认边框
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (dm.widthPixels * 0.8);
        // The window is 80% of the display width by 25% of its height, e.g. 1080 by 1920 px gives
        // 864 by 480.
        params.height = (int) (dm.heightPixels * 0.25);
        window.setAttributes(params);
    }

    public interface OnCloseSucceedActivityListener {
        void closeActivity();
    }
}
