/*
 * Turns an end time and a duration into a pair of ISO 8601 GMT strings, start first and end
 * second.
 */
package com.nd.module_im.im.util;

import java.util.Date;

import com.nd.sdp.im.common.utils.string.ISO8601Format;

public final class TimeRangeUtils {

    public static String[] formatTimeRange(long endTimeMillis, long duration) {
        // A non-positive end time or duration returns null instead of an array.
        if (endTimeMillis <= 0L || duration <= 0L) {
            return null;
        }

        // ALL uses the epoch as the start, since the end time minus Long.MAX_VALUE would be a
        // large negative time.
        return new String[] {
                ISO8601Format.formatDateTimeGMT(
                        duration == TimeSpan.ALL.getDurationMillis()
                                ? new Date(0L)
                                : new Date(endTimeMillis - duration)),
                ISO8601Format.formatDateTimeGMT(new Date(endTimeMillis))
        };
    }

    public enum  TimeSpan {
        /**
         * ONE_DAY is 86,400,000 ms, so A_WEAK is 604,800,000 ms.
         */
        ONE_DAY(1000L * 60 * 60 *24),
        A_WEAK(7 * ONE_DAY.getDurationMillis()),
        THREE_MONTH(90 * ONE_DAY.getDurationMillis()),
        ONE_YEAR(365 * ONE_DAY.getDurationMillis()),
        ALL(Long.MAX_VALUE);

        private long durationMillis;

        TimeSpan(long durationMillis) {
            this.durationMillis = durationMillis;
        }

        public long getDurationMillis() {
            return durationMillis;
        }
    }
}
