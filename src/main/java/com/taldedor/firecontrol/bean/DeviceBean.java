package com.taldedor.firecontrol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because the inner Data, passed as an Intent extra, holds a reference to it.
 */
public class DeviceBean extends BaseBean implements Serializable {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data implements Serializable {

        /**
         * Device kind: 1 phone, 2 pad, 3 computer, 4 band, 5 sports wear, 6 car, 7 training watch.
         */
        private int type;
        /**
         * Client side: true when a device of this kind is bound.
         */
        public boolean flag;
        public String imei;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
