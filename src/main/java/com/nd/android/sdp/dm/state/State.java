package com.nd.android.sdp.dm.state;

/**
 * The state of a download, as the download manager keeps it.
 */
public enum State {
    DOWNLOADING,
    PAUSING,
    FINISHED,
    ERROR,
    CANCEL
}
