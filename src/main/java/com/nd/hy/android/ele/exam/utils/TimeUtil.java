/*
 * Converts between server ISO-style timestamps, Dates, epoch milliseconds and display strings. ISO
 * parsing goes through getIsoFormat, which builds one formatter lazily and returns a copy on each
 * call. Display formatters are created per call, except the cached one in getTimeStr. Failures are
 * swallowed and replaced by a fallback value that differs per method.
 */
package com.nd.hy.android.ele.exam.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Both formatters are created lazily; SimpleDateFormat is not thread-safe, so getIsoFormat
     * hands out copies of the first, and the second is shared without synchronization.
     */
    private static SimpleDateFormat simpleDateFormat;
    private static SimpleDateFormat timeStrFormat;

    /**
     * ISO转Date。TimeZone取默认时区。
     */
    public static Date isoToDate(String isoStr) {
        // Any failure, including null or malformed input, yields the current time instead of an
        // exception.
        Date time;
        try {
            time = getIsoFormat().parse(isoStr);
        } catch (Exception e) {
            time = new Date();
        }

        return time;
    }
    
    public static long formatLong(String serverTime ) {
    	// Returns 0 for null, empty or unparsable input. It builds its own formatter on each call,
    	// and the pattern requires milliseconds and a zone.
    	long timeStamp = 0 ;
    	if(!TextUtils.isEmpty(serverTime)) {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    		try {
    			Date time = sdf.parse(serverTime);
    			timeStamp = time.getTime();
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
    	
		return timeStamp;
    }

    /** 时间戳转日期字符串.如果转换失败，返回空字符串。
     * **/
    public static String isoToDateString(long time) {
        // Formats in the default time zone to minute precision; the empty string is returned only
        // if formatting throws.
        String result = "";
        try {

            Date date = new Date(time);
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = formatDate.format(date);
        } catch (Exception e) {

        }
        return result;
    }

    public static String isoToDateString(String isoStr) {
        String dateTime = "";
        try {
            // A null input or one that does not match the ISO pattern leaves the result as an
            // empty string.
            Date time = getIsoFormat().parse(isoStr);
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            dateTime = formatDate.format(time);
        } catch (Exception e) {
        }

        return dateTime;
    }

    private static synchronized SimpleDateFormat getIsoFormat() {
        if(simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }

        // Clones the cached instance so callers never share parsing state; synchronized keeps the
        // lazy creation to a single instance.
        return (SimpleDateFormat) simpleDateFormat.clone();
    }

    public static String getTimeStr(long milliSec) {
        if (timeStrFormat == null) {
            timeStrFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        }

        // Output includes seconds and uses the default time zone.
        return timeStrFormat.format(new Date(milliSec));
    }
}
