package com.taldedor.firecontrol.util;

import com.calrira.base.BaseLibApp;

/**
 * Whether the map apps are installed (BaseLibApp.context holds the application, as App.context does).
 */
public class MapUtil {

    public static boolean isGdMapInstalled() {
        return AppUtils.isAppInstall(BaseLibApp.context, "com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        return AppUtils.isAppInstall(BaseLibApp.context, "com.baidu.BaiduMap");
    }

    public static boolean isTencentMapInstalled() {
        return AppUtils.isAppInstall(BaseLibApp.context, "com.tencent.map");
    }
}
