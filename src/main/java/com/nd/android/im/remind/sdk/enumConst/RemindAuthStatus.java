package com.nd.android.im.remind.sdk.enumConst;

/**
 * Whether the receiver of a remind request has answered it.
 */
public enum RemindAuthStatus {
    UnAuthorize("UNAUTHORIZED"),
    Accept("ACCEPTED"),
    Refuse("REFUSED");

    private final String mValue;

    RemindAuthStatus(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
