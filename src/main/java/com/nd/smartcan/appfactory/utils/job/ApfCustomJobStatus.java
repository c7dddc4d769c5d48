package com.nd.smartcan.appfactory.utils.job;

/**
 * The state of a custom job: when it was scheduled and last ran, and whether it is done.
 */
public class ApfCustomJobStatus {

    private long mSchedulerBeginTime;

    private long mLastRunTime;

    private boolean mFinished;

    public long getSchedulerBeginTime() {
        return mSchedulerBeginTime;
    }

    public void setSchedulerBeginTime(long time) {
        mSchedulerBeginTime = time;
    }

    public long getLastRunTime() {
        return mLastRunTime;
    }

    public void setLastRunTime(long time) {
        mLastRunTime = time;
    }

    public boolean getFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }
}
