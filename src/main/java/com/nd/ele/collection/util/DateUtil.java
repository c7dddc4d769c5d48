package com.nd.ele.collection.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the servers' times (2016-04-23T23:10:00.000+0800, or without zone or millis).
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    /** The time in milliseconds, 0 when it cannot be read. */
    public static long formatLong(String time) {
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return 0;
    }
}
