/*
 * Response of getQRCode: the BaseBean code and msg, with data holding one QR image path.
 */
package com.taldedor.firecontrol.bean;

public class QR_CodeBean extends BaseBean {

    /**
     * A single object, not a list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Image path relative to the file server.
         */
        private String imgesUrl;

        public String getImgesUrl() {
            return imgesUrl;
        }
    }
}
