/*
 * Converts between epoch milliseconds and server time strings in the pattern held in formatString,
 * with millisecond precision and a numeric zone offset such as "+0800". Both directions read the
 * same public, non-final formatString, so reassigning it changes parsing and formatting together.
 * Bad or empty input maps to the fallback values 0 and "" instead of throwing.
 */
package com.nd.anroid.im.groupshare.sdk.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间类型的转换类
 *
 */
public class TimeUtils {

    /**
     * 服务器时间格式，带毫秒
     */
    public static String formatString = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据时间字符串获取时间毫秒
     * @param serverTime 字符串格式 "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
     * @return millisecond
     */
    public static long getTimeByString(String serverTime) {
        // A result of 0 covers null, empty and unparseable input, so callers cannot tell these
        // cases apart from a real zero instant.
        long l = 0;
        if (!TextUtils.isEmpty(serverTime)) {
            try {
                // A new formatter on each call means no SimpleDateFormat instance, which is not
                // thread-safe, is shared between callers.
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
     * 根据时间毫秒返回 "yyyy-MM-dd'T'HH:mm:ss.SSSZ" 格式的字符串
     * @param time 时间毫秒
     * @return 转换后的字符串，时间不大于0时为空字符串
     */
    public static String getTimeString(long time) {
        String s;
        // Zero and negative times give "", mirroring the 0 that getTimeByString returns for "".
        if (time <= 0) {
            s = "";
        } else {
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
            // The output uses the device's default time zone, and its offset is written in the
            // trailing zone field.
            s = sdf.format(date);
        }
        return s;
    }
}
