/*
 * Image entry; Gson reads id into picId, and isHearder arrives as a string, not a boolean.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

public class CarManageCarPicBean {

    @SerializedName("id")
    public String picId;

    public String veId;
    public String isHearder;
    public String imgUrl;

}
