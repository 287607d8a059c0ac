/*
 * Per-department summary: each datas entry holds department fields and an int num, with a list of
 * vehicle types that repeat deptId beside title and int vehicleNum.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageUnitWithCarBean2 {

    public List<DatasBean> datas;

    public static class DatasBean {

        public int num;
        public String deptType;
        public String deptId;
        public String deptName;
        public List<VehicleTypeListBean> vehicleTypeList;

        public static class VehicleTypeListBean {

            public String deptId;
            public String title;
            public String veTypeId;
            public int vehicleNum;
        }
    }
}
