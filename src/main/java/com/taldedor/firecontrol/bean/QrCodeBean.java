package com.taldedor.firecontrol.bean;

public class QrCodeBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Name of the QR image on the QR code server.
         */
        private String code;

        public String getCode() {
            return code;
        }
    }
}
