package com.nd.smartcan.appfactory.utils.job;

/**
 * Told by a custom job (below Lollipop) that it is done.
 */
public interface IApfCustomJobFinishListener {

    void jobFinished();
}
