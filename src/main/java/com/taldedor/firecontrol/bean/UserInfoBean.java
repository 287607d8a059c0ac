/*
 * Just a person's name and state, both as strings.
 */
package com.taldedor.firecontrol.bean;

public class UserInfoBean {

    public String user_state;
    public String name;
}
