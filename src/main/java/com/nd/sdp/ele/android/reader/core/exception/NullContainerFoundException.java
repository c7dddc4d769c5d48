package com.nd.sdp.ele.android.reader.core.exception;

public class NullContainerFoundException extends RuntimeException {

    public NullContainerFoundException() {
        super("a reader needs a container");
    }
}
