/*
 * Detail record for one vehicle; Gson maps the keys id, licensePlate and code onto carId,
 * carNumber and carCode, while every other field uses its own name as the key.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

public class CarManageCarDetailBean {


    /**
     * cylindersNum and seating are ints and read 0 when missing; other measures such as weight,
     * high and ratedWater are kept as raw strings and need parsing before arithmetic.
     */
    public int cylindersNum;
    public String workStress;
    public int seating;
    public String uses;
    public String displacement;
    public String model;
    public String deptName;
    public String brand;
    public String colour;
    public String longs;
    public String capacity;
    public String wide;
    public String frameNum;
    public String manufacturers;
    public String engineNum;
    public String pumpHead;
    @SerializedName("id")
    public String carId;
    public String title;
    public String typeName;
    public String highAltitude;
    @SerializedName("licensePlate")
    public String carNumber;
    public String fuelType;
    public String ratedFoam;
    public String method;
    public String ratedWater;
    public String factoryTime;
    public String weight;
    public String videoUrl;
    public String videoImgUrl;
    public String high;
    @SerializedName("code")
    public String carCode;
    public String state;

    public String onDutyTime;
    public String receiveTime;
    public String veTypeName;

}
