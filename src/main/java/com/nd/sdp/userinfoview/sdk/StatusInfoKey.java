package com.nd.sdp.userinfoview.sdk;

/**
 * An info key posted to the buffer, with the state of its data (Const.DATA_STATUS_*) and who
 * asked for it.
 */
public final class StatusInfoKey {
    private final InfoKey mInfoKey;
    private final int mStatus;
    private final String mRequestSourceType;

    public StatusInfoKey(InfoKey infoKey, int status, String requestSourceType) {
        mInfoKey = infoKey;
        mStatus = status;
        mRequestSourceType = requestSourceType;
    }

    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getRequestSourceType() {
        return mRequestSourceType;
    }
}
