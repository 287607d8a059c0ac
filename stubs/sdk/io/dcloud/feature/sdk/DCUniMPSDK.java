// Stand-in for the uni-app mini-program SDK: no mini-program runtime exists here. initialize reports
// success; startApp opens UniMPHostActivity, which only shows what it was asked to open, and fails
// (throws, as callers expect) before initialize.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

import java.io.File;

public class DCUniMPSDK {
    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private boolean initialized;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        initialized = true;
        callback.onInitFinished(true);
    }

    public String getAppBasePath(Context context) {
        return new File(context.getFilesDir(), "apps").getPath();
    }

    public void startApp(Context context, String appId, Class<? extends IDCUniMPAppSplashView> splashClass,
                         String redirectPath, JSONObject arguments) throws Exception {
        if (!initialized) throw new IllegalStateException("uni-app SDK not initialized");
        Intent intent = new Intent(context, UniMPHostActivity.class)
                .putExtra(UniMPHostActivity.APP_ID, appId)
                .putExtra(UniMPHostActivity.PATH, redirectPath)
                .putExtra(UniMPHostActivity.ARGUMENTS, String.valueOf(arguments))
                .putExtra(UniMPHostActivity.SPLASH, splashClass.getName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
