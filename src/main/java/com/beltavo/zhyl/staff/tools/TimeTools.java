package com.beltavo.zhyl.staff.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {

    /**
     * Milliseconds since 1970-01-01 UTC.
     */
    public static long getUTCTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * For example 1521031552546 → "2018-03-14 20:45:52" in UTC+8 (the device time zone is used).
     */
    public static String toyyyyMMddHHmmss(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
