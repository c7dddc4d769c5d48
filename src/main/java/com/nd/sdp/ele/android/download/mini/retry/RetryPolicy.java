package com.nd.sdp.ele.android.download.mini.retry;

public interface RetryPolicy {
    /** How many times a timed-out download is tried again. */
    int getRetryCount();

    /** The wait before try n is multiplier^n seconds. */
    float getBackOffMultiplier();
}
