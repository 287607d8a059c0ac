// Stand-in for the JShare SDK: init only records the context (see AbsPlatform).
package cn.jiguang.share.android.api;

import android.content.Context;

public class JShareInterface {
    public static void init(Context context) {
        AbsPlatform.context = context;
    }
}
