/*
 * The outer class has no fields and serves only as a namespace: Data is a named section holding a
 * list of Items, and each Item is just a title and a date string.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class OnlineMaterialsBean {

    public static class Data {

        private String section_name;
        private List<Item> list;

        public String getSection_name() {
            return section_name;
        }

        public List<Item> getList() {
            return list;
        }
    }

    public static class Item {

        private String title;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }
    }
}
