package com.nd.android.im.remind.sdk.enumConst;

/**
 * The status of an alarm (one firing of a remind) as the remind server reports it.
 */
public enum AlarmStatus {
    Created("CREATED"),
    Finished("FINISHED"),
    Rollback("ROLLBACK"),
    Deleted("DELETED");

    private final String mValue;

    AlarmStatus(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
