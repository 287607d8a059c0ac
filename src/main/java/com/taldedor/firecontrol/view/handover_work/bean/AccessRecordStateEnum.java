/*
 * Maps access-record reason ids 0 to 3 to display labels and back. Both lookups scan every
 * constant and fall back to DAI_FANKUI, id 0, when nothing matches.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public enum AccessRecordStateEnum {

    DAI_FANKUI("请反馈原因", 0),
    QING_JIA("请假", 1),
    LINSHI_WAICHU("临时外出", 2),
    QI_TA("其他", 3);

    private String stateName;
    private int stateId;

    AccessRecordStateEnum(String name, int id) {
        stateName = name;
        stateId = id;
    }


    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * A null or unknown label matches no constant and returns 0.
     */
    public static int getStateIdByStateName(String message) {
        for (AccessRecordStateEnum ars : AccessRecordStateEnum.values()) {
            if (ars.getStateName().equals(message)) {
                return ars.getStateId();
            }
        }
        return DAI_FANKUI.getStateId();
    }

    /**
     * For example, id 7 returns the DAI_FANKUI label.
     */
    public static String getStateNameByStateId(int id) {
        for (AccessRecordStateEnum ars : AccessRecordStateEnum.values()) {
            if (ars.getStateId() == (id)) {
                return ars.getStateName();
            }
        }
        return DAI_FANKUI.getStateName();
    }
}
