/*
 * Converts between Calendar objects and yyyy-MM-dd strings, returning null when the input is null,
 * empty or unparsable.
 */
package com.nd.sdp.android.ele.common.ui.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {
    /**
     * 日历对象转化为 yyyy-MM-dd 格式的字符串
     *
     * @param calendar 日历对象
     * @return 日历对象对应的日期字符串，calendar 为 null 时返回 null
     */
    public static String getCalendarStr(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Builds a new formatter on each call and parses into a Calendar at midnight in the default
     * time zone; a ParseException, such as for a slash-separated value, is logged and yields null.
     */
    public static Calendar makeCalendar(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        } else {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
