/*
 * Reminder record of strings and int codes; platformType, state, isCustomMsg, type and count read
 * 0 when absent, and appIds is one string, not a list.
 */
package com.taldedor.firecontrol.bean;

public class DoRemindBean {

    public String appIds;
    public String typeName;
    public int platformType;
    public String timingTime;
    public String creatorName;
    public int state;
    public String remark;
    public String relevanceId;
    public int isCustomMsg;
    public String userName;
    public int type;
    public int count;
    public String id;
    public String userId;
    public String content;
}
