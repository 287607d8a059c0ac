/*
 * Outgoing payload of code, veId and fbId, built through three constructors that each fill one
 * more field.
 */
package com.taldedor.firecontrol.bean;

public class CarManageAddDeviceInfoSubmitBean {

    public String code;
    public String veId;
    public String fbId;

    /**
     * Leaves veId and fbId null.
     */
    public CarManageAddDeviceInfoSubmitBean(String code) {
        this.code = code;
    }

    /**
     * fbId stays null.
     */
    public CarManageAddDeviceInfoSubmitBean(String code, String veId) {
        this.code = code;
        this.veId = veId;
    }

    public CarManageAddDeviceInfoSubmitBean(String code, String veId, String fbId) {
        this.code = code;
        this.veId = veId;
        this.fbId = fbId;
    }
}
