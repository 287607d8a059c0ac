/*
 * Holds a status int and an adcode reached through result.addressComponent.adcode.
 */
package com.taldedor.firecontrol.bean;

public class AcodeBean {

    public int status;
    public Result result;

    /**
     * Result and AddressComponent are non-static inner classes, so creating one with new needs an
     * enclosing AcodeBean instance.
     */
    public class Result {

        public AddressComponent addressComponent;
    }

    public class AddressComponent {
        public int adcode;
    }
}
