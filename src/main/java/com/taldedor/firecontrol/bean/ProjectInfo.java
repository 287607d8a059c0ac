package com.taldedor.firecontrol.bean;

import java.io.Serializable;

/**
 * One module of the home grid. Two entries are the same module when their names match, so a
 * server entry equals the one already shown (removeAll relies on this).
 */
public class ProjectInfo implements Serializable {

    private String name;
    private String module_head;
    /**
     * Drawable resource id of the icon.
     */
    private int icon;

    public ProjectInfo(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getModule_head() {
        return module_head;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProjectInfo && name != null && name.equals(((ProjectInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
