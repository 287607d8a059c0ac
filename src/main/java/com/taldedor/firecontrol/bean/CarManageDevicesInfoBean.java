/*
 * Device entry with code, id, equType and title plus a list of FillingBodiesBean id and title
 * pairs.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageDevicesInfoBean {

    public String code;
    public String id;
    public String equType;
    public String title;
    public List<FillingBodiesBean> fillingBodies;

    public static class FillingBodiesBean {

        public String id;
        public String title;

        /**
         * Returns title so that anything rendering these objects through toString shows the title;
         * it returns null when title is null.
         */
        @Override
        public String toString() {
            return title;
        }
    }
}
