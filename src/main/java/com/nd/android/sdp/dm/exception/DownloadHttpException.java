package com.nd.android.sdp.dm.exception;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

/**
 * The server answered a download with an HTTP error code.
 */
public class DownloadHttpException extends Exception {

    private final int mHttpCode;
    private final BaseDownloadInfo<?> mDownloadInfo;

    public DownloadHttpException(int httpCode) {
        super("HTTP " + httpCode);
        mHttpCode = httpCode;
        mDownloadInfo = null;
    }

    /**
     * The failed download, its http state holding the code.
     */
    public DownloadHttpException(BaseDownloadInfo<?> downloadInfo) {
        super("HTTP " + downloadInfo.httpState);
        mHttpCode = downloadInfo.httpState;
        mDownloadInfo = downloadInfo;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public BaseDownloadInfo<?> getDownloadInfo() {
        return mDownloadInfo;
    }
}
