package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * An account operation that failed: the HTTP status and the user center's error (code and
 * message) it answered with.
 */
public class AccountException extends Exception {
    private final Status status;
    private final ExtraErrorInfo errorInfo;

    public AccountException(Status status, ExtraErrorInfo errorInfo) {
        super(errorInfo != null && errorInfo.getMessage() != null ? errorInfo.getMessage()
                : (status != null ? status.toString() : null));
        this.status = status;
        this.errorInfo = errorInfo;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return errorInfo;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
