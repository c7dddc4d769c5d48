package com.nd.smartcan.appfactory.utils.job;

/**
 * The work of a job run by the app factory itself where the system job scheduler is missing
 * (below Lollipop).
 */
public interface IApfCustomJobService {

    /**
     * Starts the work; true when it goes on and will call listener.jobFinished(), false when done.
     */
    boolean startCustomJob(IApfCustomJobFinishListener listener);

    void stopCustomJob();
}
