/*
 * Places a PK event on the server clock as JOIN, WAITING or FINISH and computes the seconds left
 * until the next boundary. TimeUtils.formatLong turns the time strings into milliseconds, and the
 * current time comes from ServerTimeUtils, not the device clock. getSurplusTime takes a type like
 * the one getExamTimeZoneType returns and uses it to choose which boundary to count down to.
 */
package com.nd.ele.android.exp.pk.common.helper;

import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.model.type.PkTimeZoneType;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

public class PkTimeZoneTypeHelper {
    private static final String TAG = "PkTimeZoneTypeHelper";

    /**
     * 获取考试时间区间
     *
     * @param beginTime
     * @param endTime
     * @return
     */
    public static PkTimeZoneType getExamTimeZoneType(String beginTime, String endTime) {
        //服务器时间 s
        final long currentTime = ServerTimeUtils.getServerTimeMillis() / 1000;

        //开始时间
        long beginTS = TimeUtils.formatLong(beginTime) / 1000;

        //结束时间
        long endTS = TimeUtils.formatLong(endTime) / 1000;

        ExpLog.d(TAG, "currentTime:" + currentTime + "; beginTime:" + beginTS + "; endTime:" + endTS);

        /**
         *  the second time zone    |-----==****==------|
         *                          bT                  eT
         *  beginTime <= currentTime < endTime (endTime <= 0 表示无结束时间)
         */
        if (currentTime >= beginTS && (currentTime < endTS || endTS <= 0)) {
            return PkTimeZoneType.JOIN;
        } else if (currentTime < beginTS) {
            return PkTimeZoneType.WAITING;
        } else {
            return PkTimeZoneType.FINISH;
        }
    }

    /**
     * 结束时间为空表示随时可以进入
     * @param endTime
     * @return
     */
    public static boolean canJoinNow(String endTime) {
        // An empty end time means the PK has no end, so joining is allowed at any time.
        if (TextUtils.isEmpty(endTime)) {
            return true;
        }

        //服务器时间 s
        final long currentTime = ServerTimeUtils.getServerTimeMillis() / 1000;

        //结束时间
        long endTS = TimeUtils.formatLong(endTime) / 1000;

        // The comparison is strict, so at the end second itself this returns false.
        return currentTime < endTS;
    }

    public static long getSurplusTime(PkTimeZoneType timeZoneType, String beginTime, String endTime) {
        long surplusTime = 0;

        // A non-positive server time counts as unavailable and gives -1. A missing boundary also
        // gives -1, so callers can tell "unknown" apart from 0 seconds left.
        if (ServerTimeUtils.getServerTimeMillis() <= 0) {
            return -1;
        }

        switch (timeZoneType) {

            case JOIN:
                //已经开始时，剩余时间是结束时间
                if (!TextUtils.isEmpty(endTime)) {
                    // The server time is read again here in milliseconds, and the difference is
                    // turned into seconds only at the end.
                    surplusTime = TimeUtils.formatLong(endTime) - ServerTimeUtils.getServerTimeMillis();
                } else {
                    return -1;
                }
                break;
            case WAITING:
                //未开始时，剩余时间是开始时间
                if (!TextUtils.isEmpty(beginTime)) {
                    surplusTime = TimeUtils.formatLong(beginTime) - ServerTimeUtils.getServerTimeMillis();
                } else {
                    return -1;
                }
                break;
            // FINISH, and any other type, leaves surplusTime at 0.
            default:

                break;

        }
        // A boundary that has already passed is clamped to 0 instead of being returned as a
        // negative value.
        if (surplusTime < 0) {

            surplusTime = 0;

        }

        // Integer division truncates, so 90,500 ms remaining returns 90.
        return surplusTime / 1000;
    }
}
