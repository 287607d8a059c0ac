/*
 * Tree node whose childrens list has no element type, so callers must cast each element.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageShiLiBean {

    public String pid;
    public String id;
    public int num;
    public String title;
    public List<?> childrens;
}
