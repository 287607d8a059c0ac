/*
 * Carries one picked person, with department, id, name and avatar, from one screen to another;
 * being Serializable lets it travel in an Intent extra. deptname can be set but has no getter
 * here, and addBtn has no setter here, so it keeps its default false unless deserialization sets
 * it.
 */
package com.calrira.bean;

import java.io.Serializable;

/**
 * A picked person, handed between screens as an Intent extra.
 */
public class SelectBean implements Serializable {

    private String deptid;
    private String deptname;
    private String id;
    private String name;
    private String user_header;
    /**
     * True for the "add" placeholder entry of a people grid.
     */
    private boolean addBtn;

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_header() {
        return user_header;
    }

    public void setUser_header(String user_header) {
        this.user_header = user_header;
    }

    public boolean isAddBtn() {
        return addBtn;
    }
}
