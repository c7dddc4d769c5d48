/*
 * Logs slow operations as warnings: writeLog subtracts a start timestamp from the current time and
 * writes a line only when the difference reaches MIN_TIME. That line holds the formatted start
 * time, the URL with its ${CmtIrtUrl} placeholder replaced by the configured URL, and the elapsed
 * milliseconds.
 */
package com.nd.android.cmtirt.utils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CmtIrtSdkLog {
    private static final String TAG = "CMTIRTSDK";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";
    /**
     * Threshold in milliseconds, compared directly with the elapsed time; setMinTime stores its
     * argument without any conversion.
     */
    public static long MIN_TIME = 1000l;

    /**
     * One shared SimpleDateFormat instance; its format calls are not synchronized here. The "HH"
     * pattern is a 24-hour clock.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);

    public CmtIrtSdkLog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String formatTime(long timestamp) {
        String strDateTime = "";
        try {
            Date d = new Date(timestamp);
            strDateTime = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDateTime;
    }

    public static void setMinTime(long seconds) {
        MIN_TIME = seconds;
    }

    public static void writeLog(String url, long timestamp) {
        try {
            long costTime = System.currentTimeMillis() - timestamp;
            // The test is inclusive: with the default 1000, a start 1000 ms ago is logged and one
            // 999 ms ago is not.
            if (costTime >= MIN_TIME) {
                String log = String.format(LOG_FORMAT, formatTime(timestamp),
                        url.replace("${CmtIrtUrl}", CmtIrtConfigManager.INSTANCE.getCmtIrtUrl()), String.valueOf(costTime));
                Logger.w(TAG, log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
