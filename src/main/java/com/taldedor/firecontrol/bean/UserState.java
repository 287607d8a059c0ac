package com.taldedor.firecontrol.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's duty state, shown by name and sent to the server by id.
 */
public enum UserState {

    ZAI_GANG("在岗", 1),
    CHU_QIN("出勤", 2),
    HUI_YI("会议", 3),
    GONG_CHAI("公差", 4),
    BING_JIA("病假", 5),
    SHI_JIA("事假", 6),
    XIU_JIA("休假", 7);

    private String stateName;
    private int stateId;

    UserState(String name, int id) {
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
     * The states a person can be switched to: every state except the current one.
     */
    public static List<String> getAllStateName(String current) {
        List<String> names = new ArrayList<>();
        for (UserState us : UserState.values()) {
            if (!us.getStateName().equals(current)) {
                names.add(us.getStateName());
            }
        }
        return names;
    }

    /**
     * Unknown names give 0, which no state uses.
     */
    public static int getStateIdByStateName(String name) {
        for (UserState us : UserState.values()) {
            if (us.getStateName().equals(name)) {
                return us.getStateId();
            }
        }
        return 0;
    }

    /**
     * Unknown ids give "", which the state counts ignore.
     */
    public static String getStateNameByStateId(int id) {
        for (UserState us : UserState.values()) {
            if (us.getStateId() == id) {
                return us.getStateName();
            }
        }
        return "";
    }
}
