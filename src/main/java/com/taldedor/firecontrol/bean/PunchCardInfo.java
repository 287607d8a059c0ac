package com.taldedor.firecontrol.bean;

public class PunchCardInfo {

    /**
     * Punch places as "BSSID|lng,lat" entries separated by ";".
     */
    public String setting;
}
