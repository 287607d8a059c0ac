/*
 * Holds one department's vehicle listing from getVehicleList, three levels deep: department, then
 * vehicles, then tanks.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

/**
 * One department with its vehicles, each vehicle with its tanks.
 */
public class CarManageUnitWithCarBean {

    private String deptName;
    /**
     * Count sent by the server; nothing here ties it to datas.size().
     */
    private int vehicleNum;
    private List<DatasBeanX> datas;

    public String getDeptName() {
        return deptName;
    }

    public int getVehicleNum() {
        return vehicleNum;
    }

    public List<DatasBeanX> getDatas() {
        return datas;
    }

    /**
     * One vehicle; its own datas field is a different list, of tanks, even though it shares its
     * name with the department level's list.
     */
    public static class DatasBeanX {

        private String id;
        private String title;
        private String licensePlate;
        /**
         * Relative paths are served by the app server.
         */
        private String imgUrl;
        private List<DatasBean> datas;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * One tank reading: title, unit and current amount.
         */
        public static class DatasBean {

            private String title;
            private String unit;
            /**
             * Capacity as text, with its unit in a separate field; parse it before doing
             * arithmetic.
             */
            private String currentCapacity;

            public String getTitle() {
                return title;
            }

            public String getUnit() {
                return unit;
            }

            public String getCurrentCapacity() {
                return currentCapacity;
            }
        }
    }
}
