/*
 * Flat record of one vehicle, mostly strings with a few int counts and flags.
 */
package com.taldedor.firecontrol.bean;

public class CarListBean {

    public String longs;
    /**
     * seating, cylindersNum, isDelete, isEffect and ignitionNum are ints and read 0 when their key
     * is absent; all other fields stay null instead.
     */
    public int seating;
    public String engineNum;
    public String high;
    public String id;
    public String workStress;
    public String displacement;
    public String manufacturers;
    public String driverId;
    /**
     * latitude and longitude are strings here, so they must be parsed before numeric use, and
     * Double.parseDouble throws on a null or empty value.
     */
    public String latitude;
    public String pumpHead;
    public String fuelType;
    public String createTime;
    public String deptName;
    public int cylindersNum;
    public int isDelete;
    public String frameNum;
    public String method;
    public String modifierId;
    public String longitude;
    public String modifyTime;
    public int isEffect;
    public String brand;
    public String speed;
    public String videoUrl;
    public String licensePlate;
    public String uses;
    public String weight;
    public String deptId;
    public String driverName;
    public String state;
    public String supplier;
    public String sveTypeName;
    public String capacity;
    public String title;
    public String code;
    public String wide;
    public String colour;
    public String veType;
    public int ignitionNum;
    /**
     * stateName, veTypeName and sveTypeName sit beside state, veType and sveType as separate
     * fields, so changing one does not update its partner.
     */
    public String stateName;
    public String veTypeName;
    public String countyName;
    public String model;

    public String onDutyTime;
    public String factoryTime;
    public String receiveTime;
    public String sveType;

}
