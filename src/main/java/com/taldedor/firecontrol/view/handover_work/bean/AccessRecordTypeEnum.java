/*
 * Maps access-record type ids 1 and 2 to labels and back by scanning every constant.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public enum AccessRecordTypeEnum {

    WAICHU("外出", 1),
    QI_TA("进入", 2);

    private String stateName;
    private int stateId;

    AccessRecordTypeEnum(String name, int id) {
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
     * A null or unmatched name returns 0, which is no constant's id.
     */
    public static int getTypeIdByTypeName(String message) {
        for (AccessRecordTypeEnum ars : AccessRecordTypeEnum.values()) {
            if (ars.getStateName().equals(message)) {
                return ars.getStateId();
            }
        }
        return 0;
    }

    /**
     * An unmatched id such as 0 returns the WAICHU label, so the two lookups do not round-trip for
     * unknown values.
     */
    public static String getTypeNameByTypeId(int id) {
        for (AccessRecordTypeEnum ars : AccessRecordTypeEnum.values()) {
            if (ars.getStateId() == (id)) {
                return ars.getStateName();
            }
        }
        return WAICHU.getStateName();
    }
}
