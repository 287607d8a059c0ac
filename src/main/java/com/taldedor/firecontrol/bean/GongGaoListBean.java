/*
 * One page of notices from getGongGaoList; the notices sit in list rather than being the payload
 * itself.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class GongGaoListBean {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String title;
        public String issuer;
        public String createTime;
        public String content;
        /**
         * 0 unread, 1 read.
         */
        public int isReaded;
    }
}
