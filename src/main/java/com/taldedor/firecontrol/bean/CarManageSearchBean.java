/*
 * Two-level result: outer datas entries carry a department and an int num, each with an inner
 * datas list of vehicle type rows; both levels use the key datas and differ only by nesting.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageSearchBean {

    public List<DatasBeanX> datas;

    public static class DatasBeanX {

        public int num;
        public String deptId;
        public String deptName;
        public List<DatasBean> datas;

        public static class DatasBean {

            public String veTypeName;
            public String deptId;
            public String veTypeId;
            public int vehicleNum;
        }
    }
}
