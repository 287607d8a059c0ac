/*
 * Serializable record of one unit: its name, timestamps, parent and own ids, state and level.
 * toString returns the name so that widgets displaying objects through toString show it.
 */
package com.taldedor.firecontrol.view.car_manage;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class UnitBean implements Serializable {
    public String unitName;
    public String createTime;
    public String modifyTime;
    /**
     * Id of the parent unit; fields that no constructor sets stay 0 or null.
     */
    public int superUnitId;
    public int unitId;
    public int state;
    public int unitLevel;

    public UnitBean(String name) {
        this.unitName = name;
    }

    public UnitBean(String unitName, int unitLevel) {
        this.unitName = unitName;
        this.unitLevel = unitLevel;
    }

    @NonNull
    @Override
    public String toString() {
        return unitName;
    }
}
