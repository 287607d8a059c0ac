// Stand-in for the EZVIZ SDK listener types: the Wi-Fi setup callback.
package com.videogo.openapi;

public class EZOpenSDKListener {
    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
