package com.nd.android.im.filecollection.sdk.transferer.download.common;

/**
 * A download that the download manager could not finish (its message holds the HTTP state).
 */
public class CommonDownloadException extends Exception {
    public CommonDownloadException(String message) {
        super(message);
    }
}
