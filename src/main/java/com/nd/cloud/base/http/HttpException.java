package com.nd.cloud.base.http;

import java.io.IOException;

/**
 * A request the server answered with an error: its message is the server's, fit to show.
 */
public class HttpException extends IOException {
    private final int mCode;

    public HttpException(String message) {
        this(0, message);
    }

    public HttpException(int code, String message) {
        super(message);
        mCode = code;
    }

    /** The HTTP status, or 0 when the answer was a success carrying an error. */
    public int getCode() {
        return mCode;
    }
}
