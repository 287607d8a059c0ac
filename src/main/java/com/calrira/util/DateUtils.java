package com.calrira.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getParmCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * A decimal number such as "45", "-2.5" or "1.0E-5"; "NaN" and "Infinity" are not.
     */
    public static boolean isNum(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?([eE]-?\\d+)?");
    }
}
