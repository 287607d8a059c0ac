package com.taldedor.firecontrol.view.handover_work.bean;

/**
 * 进出入登记
 */

public class AccessRecordBean {
    //记录id
    public String id;
    //员工号
    public String eid;
    //姓名
    public String user_name;
    //头像
    public String user_icon;
    //登记时间
    public String access_time;
    //登记类型
    public int type;
    //登记原因 1：请假  2：临时外出  3：其他
    public int state;

    /**
     * AccessRecordStateEnum also defines state 0, shown as a request for a reason.
     */
    public String message;
}
