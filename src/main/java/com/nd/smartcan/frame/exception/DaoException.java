package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.exception.SdkException;

/**
 * A failed data access: a REST failure carried over from a {@link ResourceException} (its status
 * and the server's error body), a data layer failure ({@link SdkException}: its code, or the REST
 * failure behind it), or a local failure with its own code and message.
 */
public class DaoException extends Exception {

    private static final long serialVersionUID = 1L;

    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public DaoException(int code, String message) {
        super(message);
        mStatus = new Status(code, message);
    }

    public DaoException(ResourceException e) {
        super(e == null ? null : e.getMessage(), e);
        if (e != null) {
            mStatus = e.getStatus();
            mExtraErrorInfo = e.getExtraErrorInfo();
        }
    }

    public DaoException(SdkException e) {
        super(e == null ? null : e.getMessage(), e);
        if (e == null) {
            return;
        }
        Throwable cause = e.getCause();
        if (cause instanceof ResourceException) {
            mStatus = ((ResourceException) cause).getStatus();
            mExtraErrorInfo = ((ResourceException) cause).getExtraErrorInfo();
        } else {
            mStatus = new Status(e.getCode(), e.getMessage());
        }
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getCode() {
        return mStatus == null ? 0 : mStatus.getCode();
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }
}
