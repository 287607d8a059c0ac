package com.taldedor.firecontrol.bean;

public class PunchCardBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The punch area as a box (lan1,lat1) to (lan2,lat2), numbers as text, and the WiFi to be on.
     */
    public static class Data {

        private String lan1;
        private String lat1;
        private String lan2;
        private String lat2;
        private String ssid;

        public String getLan1() {
            return lan1;
        }

        public String getLat1() {
            return lat1;
        }

        public String getLan2() {
            return lan2;
        }

        public String getLat2() {
            return lat2;
        }

        public String getSsid() {
            return ssid;
        }
    }
}
