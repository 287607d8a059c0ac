// Stand-in for the Bodyplus BLE connection callbacks.
package cc.bodyplus.sdk.ble.manger;

import android.os.Message;

import cc.bodyplus.sdk.ble.utils.DeviceInfo;

public interface BleConnectionInterface {
    void bleDataCallBack(int dataType, int dataFrequency);

    void bleDeviceDisconnect();

    void bleReConnectDevice(DeviceInfo device);

    void bleDispatchMessage(Message msg);

    void blePowerLevel(byte level);

    void bleCoreModule(byte module);

    void bleHeartDataError();
}
