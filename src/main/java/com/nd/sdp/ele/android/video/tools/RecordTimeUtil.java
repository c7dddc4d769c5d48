package com.nd.sdp.ele.android.video.tools;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches for the player's log: {@link #recordTimeEnd} answers the milliseconds since
 * the {@link #recordTimeStart} of the same name (0 if it was not started).
 */
public final class RecordTimeUtil {

    private static final Map<String, Long> STARTS = new HashMap<>();

    private RecordTimeUtil() {
    }

    public static synchronized void recordTimeStart(String key) {
        STARTS.put(key, SystemClock.elapsedRealtime());
    }

    public static synchronized long recordTimeEnd(String key) {
        Long start = STARTS.remove(key);
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }
}
