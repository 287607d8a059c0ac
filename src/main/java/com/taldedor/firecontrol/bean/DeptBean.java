/*
 * Department with its people; Gson reads the key dept_Id into dept_id, and tag reads 0 when
 * absent.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeptBean {
    public String dept_name;
    @SerializedName("dept_Id")
    public String dept_id;
    public int tag;
    public List<PersonBean> deptPeople;

    /**
     * Creates the list on first use, so deptPeople stays null for a department no one was added
     * to; the same bean added twice is stored twice.
     */
    public void addPeople(PersonBean bean) {
        if (deptPeople == null)
            deptPeople = new ArrayList<>();

        deptPeople.add(bean);
    }
}
