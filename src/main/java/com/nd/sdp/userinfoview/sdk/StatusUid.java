package com.nd.sdp.userinfoview.sdk;

/**
 * A uid in a request with the state of its data (Const.DATA_STATUS_*) and who asked for it.
 */
public final class StatusUid {
    private final long mUid;
    private final int mDataStatus;
    private final String mRequestSourceType;

    public StatusUid(long uid, int dataStatus, String requestSourceType) {
        mUid = uid;
        mDataStatus = dataStatus;
        mRequestSourceType = requestSourceType;
    }

    public Long getUid() {
        return mUid;
    }

    public int getDataStatus() {
        return mDataStatus;
    }

    public String getRequestSourceType() {
        return mRequestSourceType;
    }

    public static final class Builder {
        private long mUid;
        private int mStatus;
        private String mRequestSourceType;

        public Builder(StatusUid statusUid) {
            mUid = statusUid.mUid;
            mStatus = statusUid.mDataStatus;
            mRequestSourceType = statusUid.mRequestSourceType;
        }

        public Builder setStatus(int status) {
            mStatus = status;
            return this;
        }

        public StatusUid createStatusUid() {
            return new StatusUid(mUid, mStatus, mRequestSourceType);
        }
    }
}
