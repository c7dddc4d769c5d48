package com.nd.sdp.ele.android.video.engine.model;

import java.io.Serializable;

/**
 * What went wrong in an engine: the kind, a description and extra detail (the engine's codes, a
 * position).
 */
public class ErrorInfo implements Serializable {

    private PlayErrorType mErrorType = PlayErrorType.UNKNOWN;
    private String mErrorDesc;
    private String mExtraInfo;

    public PlayErrorType getErrorType() {
        return mErrorType;
    }

    public void setErrorType(PlayErrorType errorType) {
        mErrorType = errorType;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        mErrorDesc = errorDesc;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return mErrorType + ": " + mErrorDesc + " (" + mExtraInfo + ")";
    }
}
