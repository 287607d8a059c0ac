/*
 * Device record with int electricQuantity and signal; the key here is signal, unlike the signals
 * used by the duty camera records.
 */
package com.taldedor.firecontrol.bean;

public class CarManageCarWithDevicesBean {

    public String code;
    public String id;
    public String imei;
    public String iccid;
    public int electricQuantity;
    public String verificationCode;
    public String equType;
    public int signal;
    public String title;
    public String state;

}
