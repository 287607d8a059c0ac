/*
 * Holds the reply of the first-level people request: a result code and a list of people, each
 * carrying its department id and name so a pick can be recorded without browsing departments. Gson
 * fills the private fields by name, as HttpService's converter parses this type.
 */
package com.calrira.bean;

import java.util.List;

/**
 * The people shown first, each with its department. The checked flag is client state.
 */
public class PickFirstLinkmanBean {

    private int code;
    /**
     * Null when the reply has no data field, since Gson leaves missing fields unset.
     */
    private List<Linkman_data> data;

    public int getCode() {
        return code;
    }

    public List<Linkman_data> getData() {
        return data;
    }

    public static class Linkman_data {

        private String id;
        private String name;
        private String user_header;
        private String deptid;
        private String deptname;
        /**
         * "1" male, "2" female.
         */
        public String sex;
        private String post;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser_header() {
            return user_header;
        }

        public String getDeptid() {
            return deptid;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getPost() {
            return post;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
