package com.taldedor.firecontrol.view.handover_work.bean;

public class AllLinkmanBean {

    public static class Emlist {

        private String name;
        private String post;
        private String phone;
        private String user_state;
        private String user_header;
        /**
         * "1" male, "2" female.
         */
        public String sex;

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

        public String getUser_header() {
            return user_header;
        }
    }
}
