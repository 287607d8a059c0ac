/*
 * Shortcuts to SPUtils that supply BaseLibApp.context, so callers need no Context; putBoolean
 * alone takes one from the caller.
 */
package com.taldedor.firecontrol.util;

import android.content.Context;

import com.calrira.base.BaseLibApp;
import com.calrira.util.SPUtils;

/**
 * SPUtils on the application context: same file, same types.
 */
public class SpUtils {

    public static Object get(String key, Object defaultObject) {
        return SPUtils.get(BaseLibApp.context, key, defaultObject);
    }

    public static void put(String key, Object object) {
        SPUtils.put(BaseLibApp.context, key, object);
    }

    /**
     * Same write as put, but through the given context.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }
}
