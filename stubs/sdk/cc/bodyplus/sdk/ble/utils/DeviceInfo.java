// Stand-in for the Bodyplus BLE connected-device info (the app only receives it).
package cc.bodyplus.sdk.ble.utils;

public class DeviceInfo {
}
