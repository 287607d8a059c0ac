package com.taldedor.firecontrol.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    public String id;
    public String title;
    public String time;
    public String content;
    public String creater;
    /**
     * "已读" once read.
     */
    public String is_read;
    public List<Enclosure> enclosure;

    public static class Enclosure implements Serializable {

        /**
         * File type such as "pdf", "doc" or "jpg"; must not be null.
         */
        public String type;
        public String name;
        /**
         * Path relative to the file server.
         */
        public String url;
    }
}
