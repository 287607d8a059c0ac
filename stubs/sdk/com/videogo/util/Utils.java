// Stand-in for the EZVIZ SDK's toast helper: shows the string, with the error code when given.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int errorCode) {
        Toast.makeText(context, context.getString(resId) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }
}
