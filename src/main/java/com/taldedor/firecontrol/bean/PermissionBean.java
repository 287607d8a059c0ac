package com.taldedor.firecontrol.bean;

/**
 * Built on the client from the login's permission codes, not parsed from a response.
 */
public class PermissionBean {

    public boolean applyLeave;
    public boolean addFixRecord;
    public boolean clockManager;
    public boolean dispatchCar;
}
