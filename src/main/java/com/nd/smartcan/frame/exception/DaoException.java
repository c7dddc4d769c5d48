package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * A failed data access: a REST failure carried over from a {@link ResourceException} (its status
 * and the server's error body), or a local failure with its own code and message.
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
