package com.taldedor.firecontrol.view.handover_work.bean;

import java.io.Serializable;

/**
 * Serializable because HandoverPostDialogFragment passes it through fragment arguments. HPID keys
 * the patrol record request.
 */
public class HandoverPostChildBean implements Serializable {

    //交班ID
    public String HPID;
    //接班用户的头像
    public String Icon;
    public String Message;
    //接班用户的id
    public String EID;
    //接班用户的名字
    public String EName;
    //交班用户的名字
    public String EName2;
    //交班计划开始时间
    public String PlanStartTime;
    //交班计划结束时间
    public String PlanEndTime;
    //实际开始时间
    public String ActualStartTime;
    //实际结束时间
    public String ActualEndTime;
    //交班状态0:未开始1：进行中2：交班成功
    public int State;
    //1:双岗交接; 0:单岗交接
    public int IsPatrol;

}
