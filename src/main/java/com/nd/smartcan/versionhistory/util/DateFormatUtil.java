/*
 * Turns epoch-millisecond timestamps into yyyy-MM-dd text, or into a Date cut to that day by
 * formatting and then re-parsing, which drops the time of day.
 */
package com.nd.smartcan.versionhistory.util;

import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Date;

public class DateFormatUtil {

    public static String formatDate(long date) {
        return DateUtil.getDateFormatString(date, "yyyy-MM-dd");
    }

    public static Date parseDate(long date) {
        String string = DateUtil.getDateFormatString(date, "yyyy-MM-dd");
        return DateUtil.parseToDate(string, "yyyy-MM-dd");
    }
}
