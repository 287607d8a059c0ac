// Stand-in for the JShare platform base: gives back the context passed to JShareInterface.init.
package cn.jiguang.share.android.api;

import android.content.Context;

public abstract class AbsPlatform {
    static Context context;

    public static Context getApplicationContext() {
        return context;
    }
}
