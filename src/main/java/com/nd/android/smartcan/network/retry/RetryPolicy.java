package com.nd.android.smartcan.network.retry;

/**
 * How often a failed request is sent again, and how long to wait before each new try (the
 * wait grows by the back-off multiplier).
 */
public class RetryPolicy {

    private int mMaxNumRetries;
    private int mRetryWaitTime;
    private float mBackOffMultiplier = 1f;

    public int getRetryCount() {
        return mMaxNumRetries;
    }

    public void setMaxNumRetries(int maxNumRetries) {
        mMaxNumRetries = Math.max(0, maxNumRetries);
    }

    public int getRetryWaitTime() {
        return mRetryWaitTime;
    }

    public void setRetryWaitTime(int retryWaitTime) {
        mRetryWaitTime = Math.max(0, retryWaitTime);
    }

    public float getBackOffMultiplier() {
        return mBackOffMultiplier;
    }

    public void setBackOffMultiplier(float backOffMultiplier) {
        mBackOffMultiplier = backOffMultiplier;
    }

    /** The wait before retry number attempt (1 for the first retry). */
    public long getWaitTime(int attempt) {
        return (long) (mRetryWaitTime * Math.pow(mBackOffMultiplier, Math.max(0, attempt - 1)));
    }
}
