/*
 * Totals as ints, totleNum, disableNum and beiQinNum, which read 0 when absent, plus a list of
 * per-company entries with an int vehicleNum.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageMainListBean21 {

    public int totleNum;
    public int disableNum;
    public int beiQinNum;
    public List<ListBean> list;

    public static class ListBean {

        public String companyId;
        public String companyName;
        public int vehicleNum;
    }
}
