package com.nd.ele.android.note.base;

/**
 * A note page as its presenter sees it.
 */
public interface BaseView {

    /** The request is over (done or failed): stop the refresh indicators. */
    void setViewStatusCompleted();
}
