package com.nd.android.im.remind.sdk.basicService.utils;

import android.text.TextUtils;

/**
 * Reads the repeat of a time strategy's cron expression (seconds minutes hours day-of-month month
 * day-of-week [year]): every day when it names every day of the month and of the week, every week
 * when it names days of the week, else no repeat (a one-off time, or a fixed year).
 */
public final class TmCronExUtil {

    private TmCronExUtil() {
    }

    public static TmCronType parseCronType(String pCronExpression) {
        if (TextUtils.isEmpty(pCronExpression)) {
            return TmCronType.NONE;
        }
        String[] fields = pCronExpression.trim().split("\\s+");
        if (fields.length < 6 || (fields.length == 7 && !"*".equals(fields[6]))) {
            return TmCronType.NONE;
        }
        String dayOfMonth = fields[3];
        String month = fields[4];
        String dayOfWeek = fields[5];
        if (!"*".equals(month)) {
            return TmCronType.NONE;
        }
        boolean everyDayOfMonth = "*".equals(dayOfMonth) || "?".equals(dayOfMonth);
        if (everyDayOfMonth && ("*".equals(dayOfWeek) || "?".equals(dayOfWeek) || dayOfWeek.split(",").length == 7)) {
            return TmCronType.EVERY_DAY;
        }
        if ("?".equals(dayOfMonth) && !"*".equals(dayOfWeek) && !"?".equals(dayOfWeek)) {
            return TmCronType.EVERY_WEEK;
        }
        return TmCronType.NONE;
    }
}
