package com.taldedor.firecontrol.bean;

public class MsgListBean {

    public int type;
    public String typeName;
    public String timingTime;
    public String content;
    /**
     * Unread count as text; a value that is not a number hides the badge.
     */
    public String num;
}
