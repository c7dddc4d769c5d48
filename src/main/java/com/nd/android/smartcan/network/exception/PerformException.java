package com.nd.android.smartcan.network.exception;

/**
 * A request that failed: either no answer came (status code 0, e.g. no connection or a
 * timeout), or the server answered with an error status; then its body is kept.
 */
public class PerformException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mStatusCode;
    private final String mStatusText;
    private final String mResponseBody;
    private final boolean mTimeout;

    public PerformException(String message, Throwable cause, boolean timeout) {
        super(message, cause);
        mStatusCode = 0;
        mStatusText = null;
        mResponseBody = null;
        mTimeout = timeout;
    }

    public PerformException(int statusCode, String statusText, String responseBody) {
        super(statusCode + " " + (statusText == null ? "" : statusText));
        mStatusCode = statusCode;
        mStatusText = statusText;
        mResponseBody = responseBody;
        mTimeout = false;
    }

    /** The server's status code, 0 when no answer came. */
    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    public boolean isTimeout() {
        return mTimeout;
    }
}
