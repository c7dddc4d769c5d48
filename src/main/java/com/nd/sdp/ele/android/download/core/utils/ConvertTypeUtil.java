package com.nd.sdp.ele.android.download.core.utils;

import java.util.List;

/**
 * Turns the task ids a caller passes into the form the service's interface takes.
 */
public class ConvertTypeUtil {

    public static long[] convertType(List<Long> values) {
        long[] result = new long[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
