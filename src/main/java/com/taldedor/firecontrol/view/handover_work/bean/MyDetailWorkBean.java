/*
 * One day of a user's attendance detail: status strings, sign-in and sign-out status and times,
 * and overtime.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public class MyDetailWorkBean {

    //状态0:顺利,1:补卡 2:缺卡
    public String status;
    //考勤状态(早退，迟到，补卡，缺卡)
    public String num_status;
    public String date;
    //签到状态
    public String onduty_status;
    public String onduty_time;
    //签退状态
    public String offduty_status;
    public String offduty_time;
    //加班时长
    public String overtime;
}
