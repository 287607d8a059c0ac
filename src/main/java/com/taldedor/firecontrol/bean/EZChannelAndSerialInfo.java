/*
 * One camera channel of a device, listed by getChannelByCarId and getChannelByCodeWithUnit;
 * channelNo is text, so parse it where a number is needed.
 */
package com.taldedor.firecontrol.bean;

public class EZChannelAndSerialInfo {

    private String deviceSerial;
    private String deviceName;
    /**
     * Camera channel number as text.
     */
    private String channelNo;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getChannelNo() {
        return channelNo;
    }
}
