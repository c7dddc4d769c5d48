package com.nd.sdp.android.learning.card.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    private TimeUtils() {
    }

    /**
     * A server time ("2017-05-12T10:00:00.000+0800") as year, month, day, hours and minutes in
     * this device's zone; a text that is no such time is given back as it is.
     */
    public static String formatToYMDHM(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
