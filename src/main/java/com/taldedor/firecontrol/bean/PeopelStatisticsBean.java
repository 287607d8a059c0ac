package com.taldedor.firecontrol.bean;

/**
 * One state of the contacts screen's head count, filled on the client.
 */
public class PeopelStatisticsBean {

    public String statusName;
    public int statusCount;
}
