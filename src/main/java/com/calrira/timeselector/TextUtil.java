/*
 * Treats a string as empty when it is null or zero-length; spaces count as content.
 */
package com.calrira.timeselector;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
