/*
 * The outer class has no fields; Data describes one video by its title, play count and thumbnail
 * string.
 */
package com.taldedor.firecontrol.bean;

public class PlaylistBean {

    public static class Data {

        private String video_title;
        /**
         * An int, so a count above about 2.1 billion cannot be held.
         */
        private int play_count;
        private String video_thumbnail;

        public String getVideo_title() {
            return video_title;
        }

        public int getPlay_count() {
            return play_count;
        }

        public String getVideo_thumbnail() {
            return video_thumbnail;
        }
    }
}
