/*
 * Leave request record with reason, time range, status, type, total days and return time, plus its
 * approvers in approve_people. Each Approve_people entry holds one approver's name, avatar,
 * remark, result and ids.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import java.io.Serializable;
import java.util.List;

public class LeaveListBean implements Serializable {

    public String reason;
    public String start_time;
    public String end_time;
    public String status;
    public String type;
    public String approve_name;

    public List<Approve_people> approve_people;
    public int total_day;
    //请假id
    public String leave_id;
    public String typename;
    public String BackTime;
    public String CheckRemark;
    public String EID;

    public class Approve_people implements Serializable{
        //审核人名字
        public String approve_name;
        public String sex;
        public String url_head;
        //审核备注
        public String CheckRemark;
        public int CheckResult;
        public String EID;
        public String LID;

    }

}
