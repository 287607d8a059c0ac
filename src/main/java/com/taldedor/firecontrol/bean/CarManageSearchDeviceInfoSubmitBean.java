/*
 * Outgoing pair of code and veId, both set once through the only constructor.
 */
package com.taldedor.firecontrol.bean;

public class CarManageSearchDeviceInfoSubmitBean {

    public String code;
    public String veId;

    public CarManageSearchDeviceInfoSubmitBean(String code, String veId) {
        this.code = code;
        this.veId = veId;
    }
}
