package com.calrira.bean;

/**
 * A department left while browsing down, kept to go back to it.
 */
public class DeptBean {

    public String deptid;
    public String deptname;

    public DeptBean(String deptid, String deptname) {
        this.deptid = deptid;
        this.deptname = deptname;
    }
}
