package com.taldedor.firecontrol.bean;

/**
 * A location fix posted on the RxBus; code 0 is a good fix.
 */
public class LocationBean {

    public int code;
    public String city;
    public double lat;
    public double lng;

    public LocationBean(int code, String city, double lat, double lng) {
        this.code = code;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }
}
