package com.nd.android.exception;

/**
 * Helpers of the exception reporter.
 */
public final class ExceptionReporterUtils {

    /**
     * A request or step slower than this many milliseconds is reported as a warning.
     */
    private static final long REQUEST_LIMIT_MILLIS = 3000L;

    private ExceptionReporterUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static long getRequestLimit() {
        return REQUEST_LIMIT_MILLIS;
    }
}
