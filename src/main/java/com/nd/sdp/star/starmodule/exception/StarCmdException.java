package com.nd.sdp.star.starmodule.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * A failed command, with the message StarExceptionParser chose for it and what the server sent.
 */
public class StarCmdException extends Exception {
    private final Status status;
    private final ExtraErrorInfo extraErrorInfo;

    public StarCmdException(String message, Status status, ExtraErrorInfo extraErrorInfo, Throwable cause) {
        super(message, cause);
        this.status = status;
        this.extraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }
}
