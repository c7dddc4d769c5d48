package com.nd.smartcan.core.restful;

/**
 * A failed REST call: the {@link Status} (server status or connector code) and, when the server
 * sent an error body, its {@link ExtraErrorInfo}.
 */
public class ResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public ResourceException() {
        this(Status.CONNECTOR_ERROR_UNKNOWN);
    }

    public ResourceException(Status status) {
        this(status, null);
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(messageOf(status, extraErrorInfo));
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo, Throwable cause) {
        this(status, extraErrorInfo);
        initCause(cause);
    }

    private static String messageOf(Status status, ExtraErrorInfo info) {
        if (info != null && info.getMessage() != null) {
            return info.getMessage();
        }
        return status == null ? null : status.toString();
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }
}
