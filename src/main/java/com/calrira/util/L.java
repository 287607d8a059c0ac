/*
 * Debug logging under the single fixed tag "calrira".
 */
package com.calrira.util;

import android.util.Log;

public class L {
    private static final String TAG = "calrira";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
