package com.nd.hy.android.e.exam.center.main.helper;

import android.text.TextUtils;

import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

/**
 * All comparisons use server time, not the device clock, so results do not depend on local clock
 * changes.
 */
public class ExamTimeZoneTypeHelper {

    /**
     * Works in seconds. An end time of zero or less means the exam never closes, so it stays JOIN
     * once started. CHALLENGE is the window after the end, lasting timeToFillAnswer, which is in
     * seconds here.
     */
    public static ExamTimeZoneType getExamTimeZoneType(String beginTime, String endTime,
                                                       long timeToFillAnswer) {
        ExamTimeZoneType type;

        // 系统时间
        long nowTime = ServerTimeUtils.getServerTimeMillis() / 1000;

        long beginDate = DateUtil.formatLong(beginTime) / 1000;
        long endDate = DateUtil.formatLong(endTime) / 1000;

        if (nowTime >= beginDate && (nowTime < endDate || endDate <= 0)) {
            type = ExamTimeZoneType.JOIN;
        } else if (nowTime < beginDate) {
            type = ExamTimeZoneType.APPOINT;
        } else if (nowTime >= endDate && nowTime < endDate + timeToFillAnswer) {
            type = ExamTimeZoneType.CHALLENGE;
        } else {
            type = ExamTimeZoneType.FINISH;
        }
        return type;
    }


    /**
     * An empty end date means no deadline, so joining is always allowed.
     */
    public static boolean canJoinNow(String endDateString) {
        boolean canJoinNow = true;

        if (!TextUtils.isEmpty(endDateString)) {
            // 系统时间
            long nowTime = ServerTimeUtils.getServerTimeMillis() / 1000;
            long endDate = DateUtil.formatLong(endDateString) / 1000;

            if (nowTime >= endDate) {
                canJoinNow = false;
            }
        }

        return canJoinNow;
    }

    /**
     * Example: end at 1000 s and timeToFillAnswer 300 gives a challenge window from 1000 up to,
     * but not including, 1300.
     */
    public static boolean canChallengeNow(String endDateString, long timeToFillAnswer) {
        // 系统时间
        long nowTime = ServerTimeUtils.getServerTimeMillis() / 1000;

        long endDate = DateUtil.formatLong(endDateString) / 1000;

        return nowTime >= endDate && nowTime < endDate + timeToFillAnswer;
    }

    /**
     * Returns the seconds left in the current phase, or -1 when the server time is unknown or the
     * needed time string is empty. timeToFillAnswer is added to milliseconds here, unlike the
     * other methods.
     */
    public static long getSurplusTime(ExamTimeZoneType type, String startTime, String endTime,
                                      long timeToFillAnswer) {
        long leftTime = ServerTimeUtils.getServerTimeMillis();
        long surplusTime = -1;

        // A server time of zero or less means it is not available, so -1 is returned.
        if (leftTime > 0) {
            switch (type) {
                case APPOINT:
                    if (!TextUtils.isEmpty(startTime)) {
                        leftTime = DateUtil.formatLong(startTime) - ServerTimeUtils.getServerTimeMillis();
                    } else {
                        return surplusTime;
                    }
                    break;

                case JOIN:
                    if (!TextUtils.isEmpty(endTime)) {
                        leftTime = DateUtil.formatLong(endTime) - ServerTimeUtils.getServerTimeMillis();
                    } else {
                        return surplusTime;
                    }
                    break;

                case CHALLENGE:
                    if (!TextUtils.isEmpty(endTime) && timeToFillAnswer > 0) {
                        leftTime = DateUtil.formatLong(endTime) + timeToFillAnswer - ServerTimeUtils.getServerTimeMillis();
                    } else {
                        return surplusTime;
                    }
                    break;

                case FINISH:
                default:
                    leftTime = 0;
                    break;
            }
            // A phase boundary that has already passed is clamped to zero rather than giving a
            // negative countdown.
            if (leftTime < 0) {
                leftTime = 0;
            }

            surplusTime = (leftTime) / 1000;
        }

        return surplusTime;
    }
}
