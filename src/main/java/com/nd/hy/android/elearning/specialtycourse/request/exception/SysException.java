package com.nd.hy.android.elearning.specialtycourse.request.exception;

/**
 * 系统异常: an answer that could not be read as the service's error body.
 */
public class SysException extends RuntimeException {

    private int mState;


    public SysException(String detailMessage) {
        super(detailMessage);
    }

    public SysException(String detailMessage, int state) {
        super(detailMessage);
        mState = state;
    }

    /** The HTTP status of the answer, 0 when there was none. */
    public int getState() {
        return mState;
    }
}
