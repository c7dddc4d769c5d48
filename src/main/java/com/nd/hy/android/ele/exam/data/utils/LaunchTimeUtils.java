package com.nd.hy.android.ele.exam.data.utils;

import com.nd.hy.android.commons.util.Ln;

/**
 * Logs how long after an exam's start each of its requests began and ended.
 */
public class LaunchTimeUtils {

    private static long sStartTime = System.currentTimeMillis();

    public static void initStartTime() {
        sStartTime = System.currentTimeMillis();
    }

    public static void printStartCostTime(String name) {
        Ln.d("%s start: %d ms", name, System.currentTimeMillis() - sStartTime);
    }

    public static void printFinishCostTime(String name) {
        Ln.d("%s finish: %d ms", name, System.currentTimeMillis() - sStartTime);
    }
}
