/*
 * Turns course resource data into short display strings: durations, page counts, live start times
 * and file sizes, plus an indent margin by depth. formatLength picks the text by resource type
 * and, for type 17, by the live_status in the resource's extra data. It reuses formatVideoTime and
 * three lazily created date formats. Null input and unhandled types give empty strings.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 章节工具类
 *
 */
public class ChapterUtil {

    /**
     * Created on first use by the getters below and then reused for every call.
     */
    private static SimpleDateFormat sTodayDateFormat;
    private static SimpleDateFormat sThisYearDateFormat;
    private static SimpleDateFormat sNotThisYearDateFormat;

    public ChapterUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 格式化资源长度
     *
     * @return
     */
    public static String formatLength(Context context, PlatformResourceVo platformResourceVo) {
        String length = "";
        // A null context or resource gives an empty string rather than an exception.
        if (context == null || platformResourceVo == null) {
            return length;
        }
        switch (platformResourceVo.getType()) {
            case 0:
                //视频
                length = formatVideoTime(context, platformResourceVo.getDuration());
                break;
            case 1:
                // Type 1 fills the page count into the ele_lesson_doc_page format string.
                length = String.format(context.getResources().getString(R.string.ele_lesson_doc_page), platformResourceVo.getPageCount());
                break;
            // Types 9 and 10, like any type without a case, leave the result empty.
            case 9:
            case 10:
                break;
            case 17:
                // 直播
                Map<String, ?> extendData = platformResourceVo.getExData();
                // Stays -1 when the extra data or the key is missing, which the inner switch sends
                // to the default empty string.
                int liveStatus = -1;
                if (extendData != null && extendData.containsKey("live_status")) {
                    // The cast needs the stored value to be an Integer.
                    liveStatus = (int) extendData.get("live_status");
                }
                String courseStartTime = platformResourceVo.getLiveStartTime();
                Date date = TimeUtils.isoToDate(courseStartTime);
                StringBuilder sb = new StringBuilder();
                // Status 0 and 1 show the start time, 2 and 5 show fixed resource strings, 6 shows
                // the duration as type 0 does, and any other status shows nothing.
                switch (liveStatus) {
                    case 0:
                    case 1:
                        if (TimeUtils.isToday(date)) {
                            // 查看是否是今天 例如: "今天 18:30"
                            sb.append(context.getString(R.string.ele_lesson_today));
                            sb.append(getTodayDateFormat().format(date));
                            length = sb.toString();
                        } else if (TimeUtils.isThisYear(date)) {
                            // 查看是否是今年 例如: "08-25 08:00"
                            length = getThisYearDateFormat().format(date);
                        } else {
                            // 超过今年的都是这样的：例如2014-08-25 18：30
                            length = getNotThisYearDateFormat().format(date);
                        }
                        break;
                    case 2:
                        length = context.getString(R.string.ele_lesson_live_no_record);
                        break;
                    case 5:
                        length = context.getString(R.string.ele_lesson_live_record_in_preperation);
                        break;
                    case 6:
                        length = formatVideoTime(context, platformResourceVo.getDuration());
                        break;
                    default:
                        length = "";
                }
                break;
            default:
                break;
        }
        return length;
    }

    private static SimpleDateFormat getTodayDateFormat() {
        if (sTodayDateFormat == null) {
            sTodayDateFormat = new SimpleDateFormat("HH:mm");
        }
        return sTodayDateFormat;
    }

    private static SimpleDateFormat getThisYearDateFormat() {
        if (sThisYearDateFormat == null) {
            sThisYearDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        }
        return sThisYearDateFormat;
    }

    private static SimpleDateFormat getNotThisYearDateFormat() {
        if (sNotThisYearDateFormat == null) {
            sNotThisYearDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return sNotThisYearDateFormat;
    }

    /**
     * 格式化视频时间
     */
    public static String formatVideoTime(Context context, long totalTime) {
        // Negative totals give an empty string; zero falls through to the seconds text with 0.
        if (totalTime < 0) {
            return "";
        }
        String result;
        // totalTime is split as seconds: 3725 gives hour 1, minute 2, second 5, shown as the hour
        // text then the minute text, with the seconds dropped.
        long second = totalTime % 60;
        long minute = totalTime / 60 % 60;
        long hour = totalTime / 60 / 60;
        if (hour > 0 || minute > 0) {
            String hourOut = "";
            String minuteOut = "";
            if (hour > 0) {
                hourOut = context.getString(R.string.ele_lesson_cs_remain_time_hour, hour);
            }
            if (minute > 0) {
                minuteOut = context.getString(R.string.ele_lesson_cs_remain_time_minute, minute);
            }
            result = hourOut + minuteOut;
        } else {
            // The seconds text is used only under one minute, so 45 gives the seconds string with
            // 45, while 3600 gives the hour text alone.
            result = context.getString(R.string.ele_lesson_cs_remain_time_second, second);
        }
        return result;
    }

    /**
     * 获取边距
     */
    public static int getMarginValue(Context context, int depth) {
        // Without a context the margin is 20 raw pixels per level, otherwise 10dp converted to
        // pixels per level; depth 3 gives 60 or three times dpToPx(10).
        return context == null ? depth * 20 : ResourceUtils.dpToPx(context, 10f) * depth;
    }

    public static String formatSize2Str(double size) {
        String formatSize;
        final int iKB = 1024;
        final long iMB = 1048576;
        final long iGB = 1073741824;
        // Thresholds are binary: 1536 gives "1.50K" and 1048576 gives "1.00M"; negatives fall in
        // the first branch, and only NaN, failing every comparison, reaches the bytes branch.
        if (size < iKB)
            formatSize = String.format("%.2fB", size);
        else if (size >= iKB && size < iMB)
            formatSize = String.format("%.2fK", size / iKB);
        else if (size >= iMB && size < iGB)
            formatSize = String.format("%.2fM", size / iMB);
        else if (size >= iGB)
            formatSize = String.format("%.2fG", size / iGB);
        else
            formatSize = String.format("%.2fbytes", size);
        return formatSize;
    }

}
