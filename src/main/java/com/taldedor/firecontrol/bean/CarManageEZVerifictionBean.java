/*
 * Pair of strings; Gson reads the key code into verification, alongside serialNum.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

public class CarManageEZVerifictionBean {

    @SerializedName("code")
    public String verification;
    public String serialNum;

}
