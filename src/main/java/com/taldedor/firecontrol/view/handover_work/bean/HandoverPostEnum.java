/*
 * Maps handover exception type codes to labels; only type 5 is defined.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

public enum HandoverPostEnum {

    Enum5("交接岗异常", 5);

    HandoverPostEnum(String str, int type) {
        this.name = str;
        this.type = type;
    }

    private String name;
    private int type;

    public static String getHandoverPostStrByType(int type) {
        for (HandoverPostEnum he : HandoverPostEnum.values()) {
            if (he.type == type) {
                return he.name;
            }
        }
        // Any type other than 5 throws instead of returning a default.
        throw new IllegalArgumentException("No element matches " + type);
    }
}
