/*
 * Outgoing form of five strings; the empty constructor leaves all of them null, and the other sets
 * only id.
 */
package com.taldedor.firecontrol.bean;

public class CarManageSubmitBean {
    public String token;
    public String state;
    public String code;
    public String veId;
    public String id;

    public CarManageSubmitBean() { }

    public CarManageSubmitBean(String id) {
        this.id = id;
    }
}
