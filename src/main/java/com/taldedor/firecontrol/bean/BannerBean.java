/*
 * Banner entry of plain strings; Gson reads the key value into picUrl, and every other field keeps
 * its own name as key.
 */
package com.taldedor.firecontrol.bean;

import com.google.gson.annotations.SerializedName;

public class BannerBean {

    public String sequence;
    public String type;
    public String id;
    @SerializedName("value")
    public String picUrl;
    public String description;
}
