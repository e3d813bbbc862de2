package com.brilenex.xhsq.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text conversions with SimpleDateFormat patterns.
 */
public class DateUtil {

    /**
     * Re-formats a date string, e.g. format("2017-12-06 10:20:30", "yyyy-MM-dd HH:mm:ss",
     * "yyyy-MM-dd") gives "2017-12-06" and format("1990-03-05", "yyyy-MM-dd", "M") gives "3".
     * Text that does not match the source pattern comes back unchanged; null gives "".
     */
    public static String format(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe. parse reads
            // only as far as the pattern needs, so "2017-12-06 10:20:30" with "yyyy-MM-dd" still
            // parses and the rest is ignored.
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        } catch (IllegalArgumentException e) {
            // An invalid pattern
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Formats a time in milliseconds, e.g. format(System.currentTimeMillis(), "yyyy") gives the
     * current year.
     */
    public static String format(long time, String pattern) {
        // time counts milliseconds since 1970 UTC and is shown in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
