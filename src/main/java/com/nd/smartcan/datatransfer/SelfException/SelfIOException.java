package com.nd.smartcan.datatransfer.SelfException;

import java.io.IOException;

/**
 * 带有服务端响应码与响应内容的IO异常
 */
public class SelfIOException extends IOException {

    private int mResponseCode;
    private String mExtendMessage;

    public SelfIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public String getExtendMessage() {
        return mExtendMessage;
    }

    public void setExtendMessage(String extendMessage) {
        mExtendMessage = extendMessage;
    }
}
