/*
 * Typed get and set for booleans and strings, delegating to SPUtils with the caller's context.
 */
package com.taldedor.firecontrol.util;

import android.content.Context;

import com.calrira.util.SPUtils;

/**
 * Flags and texts in the same preferences file as SPUtils and SpUtils.
 */
public class PrefUtils {

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        // SPUtils.get returns Object, so the result is cast to Boolean and unboxed; getPrefString
        // casts to String the same way.
        return (Boolean) SPUtils.get(context, key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return (String) SPUtils.get(context, key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }
}
