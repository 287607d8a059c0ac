/*
 * Serializable form for a new handover shift. It carries the planned handing-over and taking-over
 * staff, their time windows, the department, the type and single or double mode; fields that
 * differ only in letter case are separate members.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import java.io.Serializable;

public class AddHandoverPostBean implements Serializable {

    public String PlanEID;
    //交接岗计划开始
    public String PlanStartTime;
    //交接岗计划结束
    public String PlanEndTime;
    //交接岗接班人员id
    public String ActualEID2;
    //交接岗接班计划开始
    public String planstarttime;
    //交接岗接班计划结束
    public String planendtime;
    public String DeptID;
    public String HandoverType;
    public String handovertype;
   public String name;

    //交班人
    public String PlanEName;
    //接班人
    public String ActualEName2;

    public int IsPatrol;  //0单岗交接 1双岗交接

    //交接岗计划ID
    public String planeid;

}
