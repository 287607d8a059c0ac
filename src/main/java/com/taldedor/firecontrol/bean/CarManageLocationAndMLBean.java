/*
 * Position and readings for one vehicle: Gson maps title and id to carName and carId, coordinates
 * stay strings, and dataList holds DataListBean entries.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarManageLocationAndMLBean {

    public int ignitionNum;
    public String sveTypeName;
    public String licensePlate;
    @SerializedName("title")
    public String carName;
    @SerializedName("id")
    public String carId;
    public String latitude;
    public String longitude;

    public List<DataListBean> dataList;


    public static class DataListBean {

        /**
         * proportion is the only float; currentCapacity and capacity stay strings, so comparing
         * them needs parsing first.
         */
        public float proportion;
        public String currentCapacity;
        public String capacity;
        public String title;
        public String unit;
        public String type;
    }

}
