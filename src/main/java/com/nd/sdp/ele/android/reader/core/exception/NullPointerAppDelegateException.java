package com.nd.sdp.ele.android.reader.core.exception;

public class NullPointerAppDelegateException extends RuntimeException {

    public NullPointerAppDelegateException() {
        super("a reader needs its host");
    }
}
