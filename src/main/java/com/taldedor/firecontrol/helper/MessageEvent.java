package com.taldedor.firecontrol.helper;

/**
 * Posted after a device was bound (flag true) or unbound (flag false); pos is the device type.
 */
public class MessageEvent {

    public int pos;
    public boolean flag;

    public MessageEvent(int pos, boolean flag) {
        this.pos = pos;
        this.flag = flag;
    }
}
