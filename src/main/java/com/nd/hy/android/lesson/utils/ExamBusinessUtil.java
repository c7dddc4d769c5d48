package com.nd.hy.android.lesson.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Exam times as they are shown.
 */
public class ExamBusinessUtil {

    /**
     * A duration in seconds as "H:MM:SS", or "MM:SS" under an hour; a negative one is empty.
     */
    public static String formatRemainTime(Context context, int second) {
        if (second < 0) {
            return "";
        }
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        return hour > 0 ? String.format(Locale.US, "%d:%02d:%02d", hour, minute, sec)
                : String.format(Locale.US, "%02d:%02d", minute, sec);
    }
}
