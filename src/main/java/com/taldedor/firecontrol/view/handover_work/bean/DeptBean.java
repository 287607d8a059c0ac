/*
 * Department id and name; Gson reads the id from the key dept_Id.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import com.google.gson.annotations.SerializedName;

public class DeptBean {

    @SerializedName("dept_Id")
    public String dept_id;
    public String dept_name;

}
