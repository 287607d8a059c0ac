/*
 * Models the reply for one department level, parsed by Gson from api/getPickLinkman: a code, then
 * Data with the sub-departments and the people of that level. Each department and person carries a
 * checked flag and Data carries allChecked; the JSON need not supply them, so they start false and
 * the caller sets them. setLinkman_data lets a caller replace the parsed people list.
 */
package com.calrira.bean;

import java.util.List;

/**
 * One department level: its sub-departments and its people. The checked flags are client state.
 */
public class PickLinkmanBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Dept_data> dept_data;
        private List<Linkman_data> linkman_data;
        /**
         * Starts false after parsing, and nothing here keeps it in step with the people's checked
         * flags, so a caller that toggles people updates it itself.
         */
        private boolean allChecked;

        public List<Dept_data> getDept_data() {
            return dept_data;
        }

        public List<Linkman_data> getLinkman_data() {
            return linkman_data;
        }

        public void setLinkman_data(List<Linkman_data> linkman_data) {
            this.linkman_data = linkman_data;
        }

        public boolean isAllChecked() {
            return allChecked;
        }

        public void setAllChecked(boolean allChecked) {
            this.allChecked = allChecked;
        }
    }

    public static class Dept_data {

        /**
         * Note the capital I: Gson matches the JSON key dept_Id exactly, case included.
         */
        private String dept_Id;
        private String dept_name;
        private boolean checked;

        public String getDept_Id() {
            return dept_Id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class Linkman_data {

        private String id;
        private String name;
        private String user_header;
        /**
         * "1" male, "2" female.
         */
        public String sex;
        /**
         * A person can hold several posts; each Post exposes only its name through getDename.
         */
        private List<Post> post;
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

        public List<Post> getPost() {
            return post;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class Post {

        private String dename;

        public String getDename() {
            return dename;
        }
    }
}
