/*
 * Shows short toasts through the library's T and long toasts directly with Toast; showShortToast
 * is an alias of showToast.
 */
package com.taldedor.firecontrol.util;

import android.content.Context;
import android.widget.Toast;

import com.calrira.util.T;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        T.showShort(context, message);
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
