/*
 * Sets up the application process: onCreate initialises each SDK the app uses, one after another,
 * and keeps the Application in a static context field for later static calls. The static helpers
 * below keep two shared lists of activities, one for pages where an EZVIZ account bind succeeded
 * and one where it failed, and can finish everything in a list at once. Pages register through the
 * add methods and deregister through the remove methods, so the cancel methods only reach pages
 * that registered first. setBadgeNumber and getEZOpenSDK rely on onCreate having already run.
 */
package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.androidnetworking.AndroidNetworking;
import com.tencent.bugly.Bugly;
import com.baidu.mapapi.SDKInitializer;
import com.taldedor.voicelibrary.VoiceUtils;
import com.videogo.openapi.EZOpenSDK;
import com.calrira.base.BaseLibApp;
import com.calrira.helper.UserHelper;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;

public class App extends BaseLibApp {
    public static String mAppKey;
    public static String mAccessToken;
    public static String mOpenApiServer;
    public static String mOpenAuthApiServer;
    public static int mServerAreaId = 0;
    /**
     * Holds the Application instance from onCreate onward; before that it is null, so
     * setBadgeNumber would pass null to JPush.
     */
    public static Context context;
    /**
     * 绑定萤石账户的页面列表
     */
    public static List<Activity> EZBindActivitysSucceed = new ArrayList<>();
    /**
     * Neither list checks for duplicates on add, so the same activity registered twice stays in
     * the list once after a single remove.
     */
    public static List<Activity> EZBindActivitysFail = new ArrayList<>();

    /**
     * Returns the EZOpenSDK singleton; it is usable only after initLib has run in onCreate.
     */
    public static EZOpenSDK getEZOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so any code reached during the SDK setup below can already read App.context.
        context = this;
        MultiDex.install(this);
        AndroidNetworking.initialize(getApplicationContext());
        //百度地图
        SDKInitializer.initialize(this);
        //default latlng
        UserHelper.setDefaultLatitudeLocation("38.171873");
        // Both coordinates are passed as decimal strings, not numbers, and serve as the fallback
        // location.
        UserHelper.setDefaultLongitudeLocation("114.577132");
        VoiceUtils.init(this, "YOUR_VOICE_APP_ID");
        // 设置开启日志
        JPushInterface.setDebugMode(true);
        //初始化jpush
        JPushInterface.init(this);
        // JPush is switched into debug logging before its init call, so log output from
        // initialisation itself is included.
        JShareInterface.init(this);

        //小程序胶囊菜单
        MenuActionSheetItem item1 = new MenuActionSheetItem("关于", "gy");
        MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
        MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
        List<MenuActionSheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(item1);
        sheetItems.add(item2);
        sheetItems.add(item3);
        // Shows the capsule menu with the three entries above, each a display title plus an
        // identifier string, sets the menu's default font size, colour and weight, and turns
        // background mode off.
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setMenuActionSheetItems(sheetItems)
                .setEnableBackground(false)
                .build();

        // The callback only logs whether initialisation succeeded; a failure does not stop the
        // rest of onCreate.
        DCUniMPSDK.getInstance().initialize(this,
                config,
                new DCUniMPSDK.IDCUNIMPPreInitCallback() {
                    @Override
                    public void onInitFinished(boolean isSuccess) {
                        Log.i("unimp", "onInitFinished----" + isSuccess);
                    }
                });

        //萤石sdk
        EZOpenSDK.showSDKLog(true);
        // Turns on SDK logging and turns off P2P before initLib, so both settings are in place
        // when the library starts.
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(this, Constants.EZ_APP_ID);
        // 升级检测(我的页面的新版本提示)
        Bugly.init(this, Constants.BUGLY_ID_RELEASE, false);
    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 移除已登录 萤石账户绑定成功 的页面
     */
    public static void removeSucceedClass(Activity activity) {
        // List.remove drops only the first matching entry.
        if (EZBindActivitysSucceed != null && EZBindActivitysSucceed.contains(activity)) {
            EZBindActivitysSucceed.remove(activity);
        }
    }


    /**
     * 添加已登录 萤石账户绑定成功 的页面
     */
    public static void addSucceedClass(Activity activity) {
        // Skips silently if the list field has been set to null, since the public fields can be
        // reassigned.
        if (EZBindActivitysSucceed != null) {
            EZBindActivitysSucceed.add(activity);
        }
    }

    /**
     * 关闭已登录 萤石账户绑定成功 的页面
     */
    public static void cancelSucceedActivitys() {
        // Empties the fail list without finishing its activities, then finishes each activity in
        // the success list; the success list itself is not cleared here.
        if (EZBindActivitysFail != null) {
            EZBindActivitysFail.clear();
        }
        if (EZBindActivitysSucceed != null && !EZBindActivitysSucceed.isEmpty()) {
            for (Activity activity : EZBindActivitysSucceed) {
                activity.finish();
            }
        }
    }

    /**
     * 移除已登录 萤石账户绑定失败 的页面
     */
    public static void removeFailClass(Activity activity) {
        // Removes at most one occurrence of the activity from the fail list.
        if (EZBindActivitysFail != null && EZBindActivitysFail.contains(activity)) {
            EZBindActivitysFail.remove(activity);
        }
    }


    /**
     * 添加已登录 萤石账户绑定失败 的页面
     */
    public static void addFailClass(Activity activity) {
        // Appends without a duplicate check, so the same activity added twice would be finished
        // twice by cancelFailActivitys.
        if (EZBindActivitysFail != null) {
            EZBindActivitysFail.add(activity);
        }
    }

    /**
     * 关闭已登录 萤石账户绑定失败 的页面
     */
    public static void cancelFailActivitys() {
        // Finishes every registered fail page but leaves them in the list; pages are expected to
        // remove themselves.
        if (EZBindActivitysFail != null && !EZBindActivitysFail.isEmpty()) {
            for (Activity activity : EZBindActivitysFail) {
                activity.finish();
            }
        }
    }


    /**
     * Sets the launcher badge count to 0 through JPush using the static context; any exception is
     * printed and swallowed, so callers never see a failure.
     */
    public static void setBadgeNumber() {
        try {
            JPushInterface.setBadgeNumber(context,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
