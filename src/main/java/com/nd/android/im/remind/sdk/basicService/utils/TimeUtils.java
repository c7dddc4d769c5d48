package com.nd.android.im.remind.sdk.basicService.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times for the remind SDK's logs.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** A time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String getTimeString(long pTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(pTime));
    }
}
