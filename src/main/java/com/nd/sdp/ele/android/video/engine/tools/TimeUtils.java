package com.nd.sdp.ele.android.video.engine.tools;

import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * A duration in milliseconds as [h:]mm:ss, or h:mm:ss always when {@code withHours}.
     */
    public static String millisToString(long millis, boolean withHours) {
        boolean negative = millis < 0;
        long seconds = Math.abs(millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds %= 60;
        String text = hours > 0 || withHours
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
        return negative ? "-" + text : text;
    }
}
