package com.nd.android.im.remind.sdk.basicService.enumConst;

/**
 * Which users a "don't ask again" record of the recent list covers.
 */
public enum UserType {
    All("ALL"),
    White("WHITE");

    private final String mValue;

    UserType(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
