/*
 * Department attendance summary with overtime and attendance rate, plus a list of People entries.
 * Each entry holds one member's duty, department, avatar and day counts by attendance outcome, all
 * kept as strings.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import java.io.Serializable;
import java.util.List;

public class DeptWorkBean implements Serializable {

    public String overtime;
    public String attendance_rate;
    public List<People> people;

    public class People implements Serializable{
        public String duty;
        public String userid;
        public String username;
        public String dept;
        public String user_header;
        public String abnormal_day;
        public String absenteeism_day;
        public String normal_day;
        public String overtime;
    }
}
