/*
 * Converts between server time strings in the yyyy-MM-dd'T'HH:mm:ss.SSSZ pattern and epoch
 * milliseconds, in both directions.
 */
package com.nd.android.im.filecollection.sdk.imcommon.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    //服务器返回的时间转换字符串时使用的的时间格式
    public static String formatString = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * s.SSSZ的时间转换成时间戳
     *
     * @return 时间戳
     */
    public static long getTimeByString(String serverTime){
        // Returns 0 when the input is empty or cannot be parsed. A caller cannot tell either case
        // apart from a real 0.
        long l = 0;
        if (!TextUtils.isEmpty(serverTime)) {
            try {
                // A new SimpleDateFormat is built on each call because that class is not
                // thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                Date dt = sdf.parse(serverTime);
                l = dt.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * 时间戳转换成s.SSSZ格式的字符串
     *
     * @return s.SSSZ格式的字符串
     */
    public static String getTimeString(long time){
        // A non-positive time gives "". Output uses the device's default locale and time zone
        // offset.
        if (time <= 0) return "";
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
        return sdf.format(date);
    }

}
