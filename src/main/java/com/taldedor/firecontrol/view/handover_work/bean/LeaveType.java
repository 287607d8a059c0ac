/*
 * Leave type option as an id and name pair.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public class LeaveType{
    public String LTypeID;
    public String LTypeName;
}
