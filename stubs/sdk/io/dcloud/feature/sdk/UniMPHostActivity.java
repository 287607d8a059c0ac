// Stand-in host screen for a mini-program (the runtime cannot be had): shows the app id, page path
// and arguments it was asked to open; the given splash view is shown until the screen is up.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniMPHostActivity extends Activity {
    static final String APP_ID = "appId", PATH = "path", ARGUMENTS = "arguments", SPLASH = "splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = intent.getStringExtra(APP_ID);
        final FrameLayout root = new FrameLayout(this);
        TextView text = new TextView(this);
        text.setText("小程序：" + appId + "\n页面：" + intent.getStringExtra(PATH) + "\n参数：" + intent.getStringExtra(ARGUMENTS));
        root.addView(text);
        setContentView(root);
        try {
            final IDCUniMPAppSplashView splashView = (IDCUniMPAppSplashView) Class.forName(intent.getStringExtra(SPLASH)).getConstructor().newInstance();
            root.addView(splashView.getSplashView(this, appId));
            root.post(new Runnable() {
                @Override
                public void run() {
                    splashView.onCloseSplash(root);
                }
            });
        } catch (ReflectiveOperationException e) {
            Log.w("UniMPHostActivity", e);
        }
    }
}
