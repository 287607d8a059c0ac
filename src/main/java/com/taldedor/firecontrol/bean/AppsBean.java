/*
 * Adds a list of ProjectListBean to whatever BaseBean supplies, kept in a package-private field
 * reached through its getter and setter.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class AppsBean extends BaseBean {

    List<ProjectListBean> data;

    public List<ProjectListBean> getData() {
        return data;
    }

    public void setData(List<ProjectListBean> data) {
        this.data = data;
    }
}
