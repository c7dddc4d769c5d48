package com.nd.hy.android.commons.util.time;

/**
 * Times a piece of work.
 */
public final class Timer {

    private Timer() {
    }

    /** Runs the work and returns how long it took, in milliseconds. */
    public static long compute(Runnable work) {
        long start = System.currentTimeMillis();
        work.run();
        return System.currentTimeMillis() - start;
    }
}
