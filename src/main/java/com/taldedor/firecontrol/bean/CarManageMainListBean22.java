/*
 * Standalone form of one company entry, with the same three fields as
 * CarManageMainListBean21.ListBean.
 */
package com.taldedor.firecontrol.bean;

public class CarManageMainListBean22 {

    public String companyId;
    public String companyName;
    public int vehicleNum;
}
