package com.nd.android.im.remind.sdk.domainModel.remind;

/**
 * The status of a remind on the remind server.
 */
public enum RemindStatus {
    CREATED("CREATED"),
    PAUSED("PAUSED"),
    RESTARTED("RESTARTED"),
    FINISHED("FINISHED"),
    ROLLBACK("ROLLBACK");

    private final String mValue;

    RemindStatus(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
