/*
 * Small static helpers: scaling the font of a context's resources, launching another app's
 * activity by package and class name, and a reversible text encoding that swaps the nibbles of
 * each UTF-8 byte before Base64.
 */
package com.calrira.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Base64;

import java.nio.charset.Charset;

public class AppUtils {

    /**
     * Sets the font scale of the context's resources; call it before views are inflated.
     */
    public static void scaleTextSize(Context context, float scale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = scale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void jump2OtherApp(Context context, String packageName, String activityClass) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityClass));
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * UTF-8 bytes with their high and low 4 bits swapped, in Base64; decode reverses it.
     */
    public static String encryption(String text) {
        byte[] bytes = exchangeHeight4Low4(text.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        byte[] bytes = exchangeHeight4Low4(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, Charset.forName("UTF-8"));
    }

    public static byte[] exchangeHeight4Low4(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking keeps each half positive before shifting: byte 0x4A becomes (0x0A << 4) |
            // (0x40 >>> 4) = 0xA4. Swapping twice restores the byte, which is why decode reuses
            // this method.
            result[i] = (byte) (((bytes[i] & 0x0f) << 4) | ((bytes[i] & 0xf0) >>> 4));
        }
        return result;
    }
}
