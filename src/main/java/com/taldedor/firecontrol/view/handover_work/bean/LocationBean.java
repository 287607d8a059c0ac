/*
 * Location result made of a code and a city, with optional coordinates kept as strings.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public class LocationBean {

    public int code;
    public String city;
    public String lat;
    public String lng;

    /**
     * Leaves lat and lng null.
     */
    public LocationBean(int code, String city) {
        this.code = code;
        this.city = city;
    }

    public LocationBean(int code, String city, String lat, String lng) {
        this.code = code;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }
}
