package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The badge (red tip) of a page: shown or not, its kind (with a message or a plain dot) and text.
 */
public class BadgetStatus {

    private ProtocolConstant.TYPE_BADGET mType = ProtocolConstant.TYPE_BADGET.NOT_MSG;

    private boolean mIsVisible;

    private String mMessage;

    public ProtocolConstant.TYPE_BADGET getType() {
        return mType;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        mType = type;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "BadgetStatus{" + mType + ", visible=" + mIsVisible + ", message=" + mMessage + "}";
    }
}
