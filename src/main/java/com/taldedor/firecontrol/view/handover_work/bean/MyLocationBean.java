/*
 * Pairs an int code with a Baidu SDK BDLocation, in a class marked Serializable.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import com.baidu.location.BDLocation;

import java.io.Serializable;

public class MyLocationBean implements Serializable {

    public int code;
    public BDLocation bdLocation;

    public MyLocationBean(int code, BDLocation bdLocation) {
        this.code = code;
        this.bdLocation = bdLocation;
    }
}
