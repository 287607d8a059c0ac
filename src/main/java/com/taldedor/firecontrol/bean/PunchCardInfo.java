package com.taldedor.firecontrol.bean;

public class PunchCardInfo {

    /**
     * Punch places as "BSSID|lat,lng" entries separated by ";".
     */
    public String setting;
}
