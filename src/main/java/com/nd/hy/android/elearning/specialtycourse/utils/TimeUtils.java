package com.nd.hy.android.elearning.specialtycourse.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /** A server time ("2026-09-01T08:00:00.000+0800") as year-month-day ("2026-09-01"), "" when unreadable. */
    public static String formatDateToYmd(String time) {
        if (time == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return "";
        }
    }
}
