/*
 * Formats timestamps as year-month-day hour:minute text in the default locale and time zone; the
 * Date overload turns null into an empty string.
 */
package com.nd.android.im.filecollection.ui.base.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUiUtils {

    private final static String formatString = "yyyy-MM-dd HH:mm";

    public TimeUiUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getFormatString(long timeMillis) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
        return sdf.format(timeMillis);
    }

    public static String getFormatString(Date date) {
        return date == null ? "" : getFormatString(date.getTime());
    }
}
