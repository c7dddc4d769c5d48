/*
 * Converts ISO-style timestamps into display strings. isoToDate parses with the pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSSZ, using a copy taken from getIsoFormat. transData and formatDataToYmd
 * then reformat the result in the device's default time zone, either as date and minutes or as the
 * date only.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * One formatter, created lazily; SimpleDateFormat is not thread-safe, so getIsoFormat hands
     * out copies.
     */
    private static SimpleDateFormat simpleDateFormat;

    public static java.util.Date isoToDate(String isoDateTime) {
        Date result = null;
        try {
            result = getIsoFormat().parse(isoDateTime);
        } catch (Exception e) {
            // Any parse failure, including a null input or a missing milliseconds part, gives the
            // current time instead of null.
            result = new Date();
        }

        return result;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the clone lets each
     * caller parse without holding the lock.
     */
    private static synchronized SimpleDateFormat getIsoFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");
        }

        return (SimpleDateFormat) simpleDateFormat.clone();
    }
    /**
     * 转换日期格式为yyyy-MM-dd HH:mm
     * @param strDate 需要格式化的时间
     * @return
     */
    public static String transData(String strDate) {
        String sTime = "";
        // Null or empty input returns ""; text that cannot be parsed still formats, and shows the
        // current time.
        if(!TextUtils.isEmpty(strDate)){
            Date clone =isoToDate(strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sTime = sdf.format(clone);
        }
        return sTime;
    }

    public static String formatDataToYmd(String strDate) {
        String sTime = "";
        if(!TextUtils.isEmpty(strDate)){
            Date clone =isoToDate(strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sTime = sdf.format(clone);
        }
        return sTime;
    }
}
