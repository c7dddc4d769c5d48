package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.base.Constants;

import java.io.IOException;

/**
 * Why a task failed, as its listeners hear it.
 */
public enum ErrorType {
    REPOSITORY_ERROR("the resource could not be found"),
    NETWORK_ERROR("network error"),
    STORAGE_NOT_ENOUGH("not enough storage space"),
    UNKNOWN_ERROR("download failed");

    private final String mMessage;

    ErrorType(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    /** The type of an error a task ended with. */
    public static ErrorType of(Throwable error) {
        String message = error.getMessage();
        if (Constants.EXCEPTION_NO_SPACE.equals(message)) {
            return STORAGE_NOT_ENOUGH;
        } else if (Constants.EXCEPTION_REPOSITORY_ERROR.equals(message)
                || Constants.EXCEPTION_NO_REPOSITORY_HANDLER.equals(message)
                || Constants.EXCEPTION_NO_RESOURCE.equals(message)) {
            return REPOSITORY_ERROR;
        } else if (error instanceof IOException) {
            return NETWORK_ERROR;
        }
        return UNKNOWN_ERROR;
    }
}
