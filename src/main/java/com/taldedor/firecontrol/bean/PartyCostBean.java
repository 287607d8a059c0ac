package com.taldedor.firecontrol.bean;

public class PartyCostBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The fee as text; "-1" when no formula is set up.
         */
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
