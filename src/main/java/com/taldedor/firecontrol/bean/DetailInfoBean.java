/*
 * A person's detail record from getDetailInfoBean: identity and service fields as public strings,
 * plus department, duty, post and title lists.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class DetailInfoBean {

    public String name;
    public String tel;
    public String police_rank;
    public String number;
    /**
     * Dates here are plain strings; this class fixes no format for them.
     */
    public String brithday;
    public String phone;
    public String gender;
    public String nation;
    public String political;
    public String enlist_date;
    public String join_party_date;
    public String user_rank;
    /**
     * The department and duty lists are private and read through getters, while the post and title
     * lists are public fields.
     */
    private List<Dept> dept;
    private List<Duty> duty;
    public List<Post> post;
    public List<PositionalTitle> positional_titles;

    public List<Dept> getDept() {
        return dept;
    }

    public List<Duty> getDuty() {
        return duty;
    }

    public static class Dept {

        private String dept_name;

        public String getDept_name() {
            return dept_name;
        }
    }

    public static class Duty {

        private String duty_name;

        public String getDuty_name() {
            return duty_name;
        }
    }

    public static class Post {

        public String Post_name;
    }

    public static class PositionalTitle {

        public String positional_name;
    }
}
