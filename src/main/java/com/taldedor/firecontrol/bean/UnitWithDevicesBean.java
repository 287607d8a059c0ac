/*
 * One device of a unit from getDeviceListByUnitId, with its online flag, signal level and charge.
 */
package com.taldedor.firecontrol.bean;

public class UnitWithDevicesBean {

    public String deviceId;
    public String channelId;
    public String title;
    /**
     * 1 online.
     */
    public int isOnline;
    /**
     * Levels 0 to 3.
     */
    public int signal;
    public int electricQuantity;
}
