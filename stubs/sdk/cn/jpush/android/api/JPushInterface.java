// Stand-in for the JPush client SDK: no push service is reached; the alias last set is kept in
// JPushInterface.alias (null after deleteAlias).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
    }
}
