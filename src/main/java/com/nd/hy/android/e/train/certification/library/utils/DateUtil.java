package com.nd.hy.android.e.train.certification.library.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The servers' times ("2017-05-01T08:30:00.000+0800") as dates and milliseconds.
 */
public class DateUtil {

    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** The date, or null for an empty or unreadable time. */
    public static Date format(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_TIME_FORMAT).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Milliseconds since the epoch, or 0 for an empty or unreadable time. */
    public static long formatLong(String time) {
        Date date = format(time);
        return date == null ? 0 : date.getTime();
    }
}
