/*
 * Status code and message shared by responses whose subclass declares its own data field.
 */
package com.taldedor.firecontrol.bean;

public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
