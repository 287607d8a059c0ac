// Stand-in for the Bodyplus BLE connected-device info: the device's name and address.
package cc.bodyplus.sdk.ble.utils;

public class DeviceInfo {
    public final String name;
    public final String address;

    public DeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
