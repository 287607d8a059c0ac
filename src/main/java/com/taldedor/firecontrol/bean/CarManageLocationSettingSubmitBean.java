/*
 * Outgoing pair of token and veId; with no no-argument constructor, both must be supplied at
 * creation.
 */
package com.taldedor.firecontrol.bean;

public class CarManageLocationSettingSubmitBean {
    public String token;
    public String veId;

    public CarManageLocationSettingSubmitBean(String token, String veId) {
        this.token = token;
        this.veId = veId;
    }
}
