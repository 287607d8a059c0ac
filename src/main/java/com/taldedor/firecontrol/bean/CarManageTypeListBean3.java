/*
 * Same field set as CarManageShiLiBean: ids, an int num, a title and an untyped childrens list.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageTypeListBean3 {

    public String pid;
    public String id;
    public int num;
    public String title;
    public List<?> childrens;
}
