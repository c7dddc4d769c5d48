/*
 * Writes a warning for slow requests under the WEIBOSDK tag: writeLog measures the time since
 * beginTime and, only when it reaches MIN_TIME, expands the ${MicroBlogUrl} placeholder from the
 * configured microblog URL, formats the start time and logs one line. With the default MIN_TIME of
 * 1000, a call made 1500 ms after beginTime is logged with cost 1500, while one after 999 ms is
 * dropped.
 */
package com.nd.android.weibo.util;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiboSdkLog
{

    private static final String TAG = "WEIBOSDK";
    /**
     * HH is the 24-hour clock field, so 13:05 and 01:05 print apart.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * %1s and %2s only set a minimum width of one, so each argument prints in full.
     */
    private static final String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";
    private static long MIN_TIME = 1000;
    /**
     * One SimpleDateFormat per thread, since that class must not be shared between threads.
     */
    private static ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();

    public WeiboSdkLog()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Applies to all later writeLog calls; with 0, any non-negative cost is logged.
     */
    public static void setMinTime(long minTime)
    {
        MIN_TIME = minTime;
    }

    private static String formatTime(long timeMillis)
    {
        try
        {
            String time = "";
            SimpleDateFormat format = threadLocal.get();
            if (format == null)
            {
                format = new SimpleDateFormat(TIME_FORMAT);
                threadLocal.set(format);
            }
            time = format.format(new Date(timeMillis));
            return time;
        }
        catch(Exception xe)
        {
            xe.printStackTrace();
        }
        // A formatting failure leaves the time field empty instead of dropping the log line.
        return "";
    }

    public static void writeLog(String sUrl, long beginTime)
    {
        try
        {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime >= MIN_TIME)
            {
                // A null sUrl throws here; the catch below prints it and no line is logged.
                String url = sUrl.replace("${MicroBlogUrl}", MicroblogConfigManager.INSTANCE.getMicroblogUrl());
                String strLog = String.format(LOG_FORMAT, formatTime(beginTime), url, String.valueOf(costTime));
                Logger.w(TAG, strLog);
            }
        }
        catch(Exception xe)
        {
            xe.printStackTrace();
        }
    }
}
