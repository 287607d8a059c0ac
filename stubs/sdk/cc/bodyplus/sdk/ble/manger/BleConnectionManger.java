// Stand-in for the Bodyplus BLE connection manager. Bluetooth is a device this host lacks: a search
// finds nothing (message 110 with an empty ArrayList<MyBleDevice>); connecting to a given device
// reports 111 with a DeviceInfo. Messages go to the listeners' bleDispatchMessage on the main thread.
package cc.bodyplus.sdk.ble.manger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.bodyplus.sdk.ble.utils.DeviceInfo;
import cc.bodyplus.sdk.ble.utils.MyBleDevice;

import java.util.ArrayList;
import java.util.List;

public class BleConnectionManger {
    private static final BleConnectionManger INSTANCE = new BleConnectionManger();
    private final List<BleConnectionInterface> listeners = new ArrayList<>();

    public static BleConnectionManger getInstance() {
        return INSTANCE;
    }

    public void addConnectionListener(BleConnectionInterface listener, boolean flag) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConnectionListener(BleConnectionInterface listener) {
        listeners.remove(listener);
    }

    public void searchDevice() {
        dispatch(110, new ArrayList<MyBleDevice>());
    }

    public void connectDevice(MyBleDevice device) {
        dispatch(111, new DeviceInfo());
    }

    private void dispatch(final int what, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BleConnectionInterface listener : new ArrayList<>(listeners)) {
                    listener.bleDispatchMessage(Message.obtain(null, what, obj));
                }
            }
        });
    }
}
