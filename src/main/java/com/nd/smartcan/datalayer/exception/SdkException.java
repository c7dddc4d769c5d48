package com.nd.smartcan.datalayer.exception;

/**
 * 数据层的错误：错误码、信息以及引起它的异常
 */
public class SdkException extends Exception {
    private final int mCode;

    public SdkException(int code, String message) {
        super(message);
        mCode = code;
    }

    public SdkException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
