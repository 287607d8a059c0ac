/*
 * One patrol record for a handover: a device number and a creation time.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

/**
 * @remark 交接岗 巡岗记录
 */

public class HandoverPatrolBean {

    public String DevNum;
    public String CreateTime;

}
