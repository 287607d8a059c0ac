/*
 * A group of home-grid modules under one type name.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class ProjectListBean {

    public String type_name;
    public List<ProjectInfo> apps;
}
