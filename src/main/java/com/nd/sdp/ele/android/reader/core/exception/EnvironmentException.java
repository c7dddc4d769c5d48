package com.nd.sdp.ele.android.reader.core.exception;

public class EnvironmentException extends RuntimeException {

    public EnvironmentException() {
        super("the host's fragment manager is not a support one");
    }
}
