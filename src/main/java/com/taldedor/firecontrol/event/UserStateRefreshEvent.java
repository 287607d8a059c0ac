package com.taldedor.firecontrol.event;

/**
 * Posted after a person's state changed on the server: one more in addStateName, one fewer in
 * removeStateName.
 */
public class UserStateRefreshEvent {

    public String addStateName;
    public String removeStateName;

    public UserStateRefreshEvent(String addStateName, String removeStateName) {
        this.addStateName = addStateName;
        this.removeStateName = removeStateName;
    }
}
