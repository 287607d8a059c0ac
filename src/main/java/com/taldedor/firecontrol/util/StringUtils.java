/*
 * String.replace matches sign literally, not as a regex, and removes every occurrence.
 */
package com.taldedor.firecontrol.util;

public class StringUtils {

    public static String removeAllSign(String src, String sign) {
        return src.replace(sign, "");
    }
}
