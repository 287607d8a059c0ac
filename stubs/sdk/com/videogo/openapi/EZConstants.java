// Stand-in for the EZVIZ SDK constants: PTZ commands/actions and Wi-Fi setup states.
package com.videogo.openapi;

public class EZConstants {
    public enum EZPTZCommand { EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight }

    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

    public enum EZWifiConfigStatus { DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED, TIME_OUT }
}
