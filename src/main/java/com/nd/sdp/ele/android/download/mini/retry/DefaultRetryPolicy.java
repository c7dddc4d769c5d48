package com.nd.sdp.ele.android.download.mini.retry;

public class DefaultRetryPolicy implements RetryPolicy {
    private static final int DEFAULT_RETRY_COUNT = 1;
    private static final float DEFAULT_BACKOFF_MULTIPLIER = 2f;

    @Override
    public int getRetryCount() {
        return DEFAULT_RETRY_COUNT;
    }

    @Override
    public float getBackOffMultiplier() {
        return DEFAULT_BACKOFF_MULTIPLIER;
    }
}
