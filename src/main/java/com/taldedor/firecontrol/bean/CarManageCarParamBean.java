/*
 * Name and value pair where Gson reads the key title into name.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

public class CarManageCarParamBean {

    public String id;
    @SerializedName("title")
    public String name;
    public String value;

}
