/*
 * Contact list from getAllLinkman, grouped by department: the BaseBean code and msg, then data
 * with one entry per department, each holding its people as Emlist rows. Emlist is a static nested
 * class, so it can be serialized on its own without pulling in the outer response.
 */
package com.taldedor.firecontrol.bean;

import java.io.Serializable;
import java.util.List;

public class AllLinkmanBean extends BaseBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String deptname;
        private List<Emlist> emlist;

        public String getDeptname() {
            return deptname;
        }

        public List<Emlist> getEmlist() {
            return emlist;
        }
    }

    /**
     * Serializable works because every field here is a String, int or float.
     */
    public static class Emlist implements Serializable {

        private String user_id;
        private String name;
        private String post;
        private String phone;
        /**
         * A UserState name, with user_state_id its id.
         */
        private String user_state;
        /**
         * Set together with user_state so the two stay in step; for example CHU_QIN pairs its name
         * with id 2, which UserState.getStateIdByStateName returns for that name.
         */
        private int user_state_id;
        /**
         * Relative paths are served by the image server.
         */
        private String user_header;
        /**
         * "1" male, "2" female.
         */
        public String sex;
        /**
         * A float keeps about seven significant digits, so a coordinate such as 116.397128 is held
         * to roughly five decimals.
         */
        private float latitude;
        private float longitude;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getPost() {
            return post;
        }

        public String getPhone() {
            return phone;
        }

        public String getUser_state() {
            return user_state;
        }

        public void setUser_state(String user_state) {
            this.user_state = user_state;
        }

        public int getUser_state_id() {
            return user_state_id;
        }

        public void setUser_state_id(int user_state_id) {
            this.user_state_id = user_state_id;
        }

        public String getUser_header() {
            return user_header;
        }

        public float getLatitude() {
            return latitude;
        }

        public float getLongitude() {
            return longitude;
        }
    }
}
