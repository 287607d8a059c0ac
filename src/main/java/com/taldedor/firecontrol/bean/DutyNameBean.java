package com.taldedor.firecontrol.bean;

public class DutyNameBean {
    public String eId;
    public String eName;

    public DutyNameBean() {
    }

    public DutyNameBean(String eId, String eName){
        this.eId = eId;
        this.eName = eName;
    }
}
