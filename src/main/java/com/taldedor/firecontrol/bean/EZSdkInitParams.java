/*
 * Four public strings: an app key, an access token and two server addresses.
 */
package com.taldedor.firecontrol.bean;

public class EZSdkInitParams {

    public String appKey;
    public String accessToken;
    public String openApiServer;
    public String openAuthApiServer;
}
