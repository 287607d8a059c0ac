/*
 * Same five string fields as BannerBean, but the value key stays in a field named value.
 */
package com.taldedor.firecontrol.bean;

public class BannerBean2 {

    public String sequence;
    public String description;
    public String type;
    public String id;
    public String value;

}
