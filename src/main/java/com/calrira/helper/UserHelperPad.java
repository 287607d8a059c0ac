package com.calrira.helper;

import android.content.Context;

/**
 * Session for the tablet screens: nothing stores a separate pad session, so it reads UserHelper's.
 */
public class UserHelperPad {

    public static String getToken(Context context) {
        return UserHelper.getToken(context);
    }

    public static String getSid(Context context) {
        return UserHelper.getSid(context);
    }
}
