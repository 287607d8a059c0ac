/*
 * List row where pid is an untyped Object, num a string, and isSelected starts false.
 */
package com.taldedor.firecontrol.bean;

public class CarManageUnit1TypeBean {

    public Object pid;
    public String id;
    public String num;
    public String title;
    public boolean isSelected;

}
