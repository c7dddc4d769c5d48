package com.nd.android.cloudoffice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations of the cloud office's recordings.
 */
public class DateUtil {

    /** Month, day and time of a recording's file name. */
    public static final String FORMAT_MD_RECORD = "MMddHHmmss";

    public static String getCurDateStr(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** A duration in milliseconds as hours, minutes and seconds (00:01:05). */
    public static String getDifference(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
