/*
 * Attendance totals: overtime and the counts of normal, abnormal and absent days.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public class MyWorkBean {

    public String overtime;
    public String normal_day;
    public String abnormal_day;
    public String absenteeism_day;
}
