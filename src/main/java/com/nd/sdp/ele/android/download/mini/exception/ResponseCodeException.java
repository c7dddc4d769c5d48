package com.nd.sdp.ele.android.download.mini.exception;

public class ResponseCodeException extends Exception {
    private final int mCode;

    public ResponseCodeException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
