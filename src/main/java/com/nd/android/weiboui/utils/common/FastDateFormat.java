package com.nd.android.weiboui.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date pattern that formats times; a null time zone or locale means the device's.
 */
public final class FastDateFormat {

    private final String pattern;
    private final TimeZone timeZone;
    private final Locale locale;

    private FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
        this.pattern = pattern;
        this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
        this.locale = locale != null ? locale : Locale.getDefault();
    }

    public static FastDateFormat getInstance(String pattern, TimeZone timeZone, Locale locale) {
        return new FastDateFormat(pattern, timeZone, locale);
    }

    public String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }
}
