package com.taldedor.firecontrol.view.handover_work.bean;

public class LeaveApproveBean {
    //LID	请假记录ID
    //GroupID	组ID
    //CheckResult	审核结果0：审核中1：已批准2：未批准
    //EID	审核人id
    //CheckRemark	审核理由
    //Leave	请假信息（返回，无需提交）


    public String LID;
    public String GroupID;
    public int CheckResult;
    public String EID;
    public String CheckRemark;
    /**
     * Nested leave details arrive in the response as a LeaveListBean.
     */
    public LeaveListBean Leave;

}
