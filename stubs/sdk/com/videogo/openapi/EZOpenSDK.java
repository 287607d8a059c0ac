// Stand-in for the EZVIZ open SDK entry point. A camera is a device: it is online when its serial is
// non-empty and not listed in the system property firecontrol.ezviz.offline (comma-separated); the
// Wi-Fi setup reports on the main thread 2 s after it starts.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

public class EZOpenSDK {
    static final int OFFLINE = 120023;
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private Handler wifiHandler;
    private Runnable wifiReport;

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    /**
     * Always reports success and ignores the key, while the SDK loads its native library and
     * registers the app key.
     */
    public static boolean initLib(Application application, String appKey) {
        return true;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    static boolean isOnline(String serial) {
        for (String offline : System.getProperty("firecontrol.ezviz.offline", "").split(",")) {
            if (offline.trim().equals(serial)) return false;
        }
        return !TextUtils.isEmpty(serial);
    }

    public void setAccessToken(String accessToken) {
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, null);
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(null, url);
    }

    /**
     * Only the online check runs here; command, action and speed change nothing, unlike the SDK,
     * which sends the move to the device.
     */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (!isOnline(deviceSerial)) throw new BaseException("设备不在线", OFFLINE);
        return true;
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        return new EZProbeDeviceInfoResult(isOnline(deviceSerial) ? null : new BaseException("设备不在线", OFFLINE));
    }

    public synchronized void startConfigWifi(Context context, final String deviceSerial, String ssid, String password,
                                             final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        stopConfigWiFi();
        final boolean reached = !TextUtils.isEmpty(ssid) && isOnline(deviceSerial);
        wifiHandler = new Handler(Looper.getMainLooper());
        wifiReport = new Runnable() {
            @Override
            public void run() {
                if (reached) {
                    callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
                    callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
                } else {
                    callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.TIME_OUT);
                }
            }
        };
        wifiHandler.postDelayed(wifiReport, 2000);
    }

    public synchronized void stopConfigWiFi() {
        if (wifiReport != null) wifiHandler.removeCallbacks(wifiReport);
        wifiReport = null;
    }
}
