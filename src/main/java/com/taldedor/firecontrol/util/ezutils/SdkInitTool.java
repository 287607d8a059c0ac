/*
 * Initializes the video SDK for an Application. It turns SDK logging on and P2P off, initializes
 * the library with the app key, and then sets the access token and the two API server URLs only
 * when they are provided.
 */
package com.taldedor.firecontrol.util.ezutils;

import android.app.Application;
import android.support.annotation.NonNull;

import com.taldedor.firecontrol.bean.EZSdkInitParams;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

public class SdkInitTool {

    /**
     * 初始化sdk.
     */
    public static void initSdk(@NonNull Application app, @NonNull EZSdkInitParams params) {
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(false);

        EZOpenSDK.initLib(app, params.appKey);

        // set ezviz sdk access token
        if (params.accessToken != null)
            EZOpenSDK.getInstance().setAccessToken(params.accessToken);

        // set ezviz sdk open api addresses
        if (params.openApiServer != null && params.openAuthApiServer != null) {
            // Both URLs are needed here: if either one is null, this call is skipped.
            EzvizAPI.getInstance().setServerUrl(params.openApiServer, params.openAuthApiServer);
        }
    }
}
