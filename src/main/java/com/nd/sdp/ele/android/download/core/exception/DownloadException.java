package com.nd.sdp.ele.android.download.core.exception;

/**
 * A download that cannot go on: its message says why (see {@code base.Constants}).
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
