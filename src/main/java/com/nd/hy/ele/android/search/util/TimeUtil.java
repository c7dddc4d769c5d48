package com.nd.hy.ele.android.search.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 转换日期格式为yyyy-MM-dd HH:mm: an ISO time of the server (2016-05-01T08:00:00.000+0800);
     * empty input gives "", an unreadable one the current time.
     */
    public static String transData(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).parse(strDate);
        } catch (Exception e) {
            date = new Date();
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
