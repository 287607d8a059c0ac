/*
 * Login response: a code and, in data, the session token, profile titles, permission codes and
 * home-grid menu names.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class LoginBean {

    /**
     * Has only code and no msg; this class does not extend BaseBean.
     */
    public int code;
    public Data data;

    public static class Data {

        public String token;
        public String eId;
        public String userPic;
        public String attendanceStatusDtitle;
        public String professionDtitle;
        public String postDtitle;
        public String nativePlaceDtitle;
        public String gender;
        public String companyTitle;
        public String companyId;
        public String mobile;
        public String userName;
        /**
         * Permission codes as a list of strings.
         */
        public List<String> permissionCodeList;
        public List<AppMenuListBean> appMenuList;

        /** One module of the home grid, by name. */
        public static class AppMenuListBean {
            public String name;
        }
    }
}
