/*
 * Like CarManageUnit1TypeBean but with a string pid and an untyped childrens Object.
 */
package com.taldedor.firecontrol.bean;

public class CarManageUnitListBean {

    public String pid;
    public String id;
    public String num;
    public String title;
    public Object childrens;
    public boolean isSelected;

}
