package com.taldedor.firecontrol.bean;

public class DutyTitleBean {

    public String id;
    public String title;
}
