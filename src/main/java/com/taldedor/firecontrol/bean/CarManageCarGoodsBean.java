/*
 * Goods entry carrying veId, title, imgUrl and an int count num.
 */
package com.taldedor.firecontrol.bean;

public class CarManageCarGoodsBean {

    public String id;
    public String veId;
    public String title;
    public String imgUrl;
    public int num;

}
