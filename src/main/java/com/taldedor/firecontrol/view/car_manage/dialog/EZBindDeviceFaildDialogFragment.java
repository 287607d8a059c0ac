/*
 * Shows a bind-failure dialog that counts down and closes itself. initView creates a one-thread
 * scheduled executor and starts a task that ticks once per second. Each tick writes the remaining
 * seconds into tvTime on the UI thread until the count reaches zero, when the task dismisses the
 * dialog. onDismiss shuts the executor down and, when a listener was supplied through newInstance,
 * calls App.cancelFailActivitys. onStart sizes the window to 80% of the screen width and 25% of
 * its height.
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
import android.widget.TextView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.ExecutorUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EZBindDeviceFaildDialogFragment extends AppCompatDialogFragment {


    private View root;
    private static OnCloseFailActivityListener mCloseActivityListener;
    private TextView tvTime;
    private ScheduledThreadPoolExecutor timer;
    /**
     * Seconds left on the countdown; it is decremented on the executor thread and read when the
     * UI-thread text update runs.
     */
    private int time=5;


    /**
     * The listener is kept in a static field, so a later newInstance call replaces it for every
     * instance.
     */
    public static EZBindDeviceFaildDialogFragment newInstance(OnCloseFailActivityListener onCloseActivityListener) {
        mCloseActivityListener= onCloseActivityListener;
        Bundle args = new Bundle();
        EZBindDeviceFaildDialogFragment fragment = new EZBindDeviceFaildDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_ez_bind_device_faild_hint, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        initListener();
        return root;
    }



    private void initView() {
        // startTimer returns early while timer is null, so the executor has to be created before
        // that call.
        timer = ExecutorUtil.getInstance().newScheduledThreadPool(1);
        tvTime=root.findViewById(R.id.tvTime);
        startTimer();
    }

    private void initListener() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The executor is shut down before the field is cleared so no further ticks run. This path
        // also runs when the countdown itself dismisses.
        shutdowmTimer();
        destroyThread();
        super.onDismiss(dialog);
        if(mCloseActivityListener!=null){
            App.cancelFailActivitys();
        }
    }

    private void startTimer() {
        if (timer == null) {
            return;
        }
        // Reset to 5 so each start counts down from the same value.
        time=5;
        // The first run is immediate at delay 0. Ticks take time to 4, 3, 2 and 1, updating the
        // label each time, and the fifth tick, about 4 seconds in, reaches 0 and dismisses, so the
        // label never shows 0.
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time <= 0) {
                    shutdowmTimer();
                    dismiss();
                } else {
                    // Views may only be changed on the UI thread, so the text update is posted
                    // there from the executor thread.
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
        // A scheduled executor by default drops periodic tasks on shutdown, so no more ticks
        // start. The null check covers a dismissal that happens before initView ran or after the
        // field was cleared.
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
        // The height is 25% of the display, e.g. 1920 px gives 480, and the width is 80% as in the
        // line above.
        params.height = (int) (dm.heightPixels * 0.25);
        window.setAttributes(params);
    }
    public interface OnCloseFailActivityListener {
        void closeActivity();
    }
}
