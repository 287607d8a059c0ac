package com.taldedor.firecontrol.bean;

/**
 * A device label's QR content, read with Gson; keys are the label's own.
 */
public class QRDeviceInfo {

    public String ID;
    public String CUP;
    public String CLOW;
}
