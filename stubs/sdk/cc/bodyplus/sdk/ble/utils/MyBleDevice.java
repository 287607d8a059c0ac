// Stand-in for a Bodyplus BLE device found by a search: its name and address.
package cc.bodyplus.sdk.ble.utils;

public class MyBleDevice {
    private final String name;
    private final String address;

    public MyBleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
