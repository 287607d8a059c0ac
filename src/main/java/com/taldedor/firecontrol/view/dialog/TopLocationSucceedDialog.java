/*
 * A dialog pinned to the top of the screen that confirms a successful attendance clock-in at the
 * time given to newInstance. The time travels in the arguments Bundle, so it survives recreation.
 * Tapping the message starts a uni mini-program on its clock-in page and then dismisses, while
 * tapping tvSubmit only dismisses. startUNIApp builds the mini-program's start-up JSON from the
 * stored user profile, the current permissionBean, a preference flag and the list of installed map
 * apps returned by getMapNames.
 */
package com.taldedor.firecontrol.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.MapUtil;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.main_activity.UniAppSplashView;
import com.calrira.helper.UserHelper;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;

public class TopLocationSucceedDialog extends DialogFragment {

    private TextView tvContent, tvSubmit;

    /**
     * Defaults to an empty string for when no arguments are set, but it becomes null if the Bundle
     * holds a null value.
     */
    private String dkTime = "";

    /**
     * Bundle key under which newInstance stores the clock-in time and onCreateView reads it back.
     */
    public static final String DK_TIME = "DaKaTime";

    public static TopLocationSucceedDialog newInstance(String daKaTime) {
        Bundle bundle = new Bundle();
        TopLocationSucceedDialog pictureDialog = new TopLocationSucceedDialog();
        bundle.putString(DK_TIME, daKaTime);
        pictureDialog.setArguments(bundle);
        return pictureDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent or the caller passed null, and the
            // concatenation below then prints the word null.
            dkTime = bundle.getString(DK_TIME);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.TOP;
        lp.windowAnimations=R.style.TopDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view=inflater.inflate(R.layout.dialog_top_location_succeed_hint,null);
        tvContent = view.findViewById(R.id.tvContent);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        // With newInstance("08:30"), the time appears between the fixed prefix and suffix, for
        // example prefix + "08:30" + suffix.
        tvContent.setText("考勤打卡：" + dkTime + "营区打卡成功，点击查看详情");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the clock-in page of the mini-program with message type 0 and an empty
                // message name, then dismisses the dialog.
                startUNIApp(getContext(), "pages/Team/ClockIn/home", 0, "");
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Every value is put into the JSON config that the SDK hands to the mini-program at launch.
     * Any exception, from a JSON put or from the SDK, is caught here, its stack trace is printed
     * and a toast is shown instead of crashing.
     */
    private void startUNIApp(Context context, String path, int messageType, String messageName) {
        try {
            JSONObject customConfigData = new JSONObject();
            customConfigData.put("url", "http://203.0.113.10:1608/");
            customConfigData.put("token", UserHelper.getToken());
            customConfigData.put("id", UserHelper.getEid());
            customConfigData.put("userName", UserHelper.getUserRealName());
            customConfigData.put("gender", UserHelper.getUserSex());
            customConfigData.put("photoFileUrl", UserHelper.getUserPic());
            customConfigData.put("companyId", UserHelper.getCompanyId());
            customConfigData.put("gpsUrl", "http://203.0.113.10:1622/");
            customConfigData.put("companyTitle", UserHelper.getDeptName());
            customConfigData.put("messageType", messageType);
            customConfigData.put("messageName", messageName);
            // The mini-program receives the same installed-map list that the map picker dialog
            // checks.
            customConfigData.put("mapNames", getMapNames());
            // The four permission keys are added only while permissionBean is loaded. After a
            // token failure clears it, the keys are absent rather than false.
            if (Constants.permissionBean != null) {
                customConfigData.put("applyLeave", Constants.permissionBean.applyLeave);
                customConfigData.put("addFixRecord", Constants.permissionBean.addFixRecord);
                customConfigData.put("clockManager", Constants.permissionBean.clockManager);
                customConfigData.put("dispatchCar", Constants.permissionBean.dispatchCar);
            }
            // Unlike the four keys above, this flag is always sent, read from preferences with a
            // default of false.
            customConfigData.put("AttendanceStatistic", PrefUtils.getPrefBoolean(context,"AttendanceStatistic", false));
            Log.e("", DCUniMPSDK.getInstance().getAppBasePath(context));
            // UniAppSplashView is the splash view class passed to the SDK, and path sets the page
            // the mini-program opens first.
            DCUniMPSDK.getInstance().startApp(context, "__UNI__APP_ID", UniAppSplashView.class,
                    path, customConfigData);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "小程序启动异常");
        }
    }

    /**
     * Builds a comma-separated list of installed map names in a fixed order of three checks. When
     * only the second and third checks pass, the result is the second name, a comma, then the
     * third name, with no leading comma. When none pass, it returns an empty string.
     */
    private String getMapNames() {
        String mapName = "";
        if (MapUtil.isGdMapInstalled()) {
            mapName = "高德地图";
        }
        if (MapUtil.isBaiduMapInstalled()) {
            if (!TextUtils.isEmpty(mapName)) {
                mapName += ",百度地图";
            } else {
                mapName = "百度地图";
            }
        }
        if (MapUtil.isTencentMapInstalled()) {
            if (!TextUtils.isEmpty(mapName)) {
                mapName += ",腾讯地图";
            } else {
                mapName = "腾讯地图";
            }
        }
        return mapName;
    }
}
