/*
 * Three-level summary: a department name, then datas entries each with an int num and a state,
 * each holding vehicle types in which Gson reads title into typeName.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarManageMainListBean {

    public String deptName;
    public List<DatasBean> datas;

    public static class DatasBean {

        public int num;
        public String state;
        public List<VehicleTypeListBean> vehicleTypeList;

        public static class VehicleTypeListBean {

            @SerializedName("title")
            public String typeName;
            public String veTypeId;
            public int vehicleNum;

        }
    }
}
