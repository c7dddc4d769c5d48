package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.nd.sdp.userinfoview.sdk.process.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * A user's items for one component and extra parameters, with when they were fetched, whether a
 * processor has rewritten them, where they came from (Const.DATA_CALLBACK_STATUS_*) and who asked.
 */
public final class DMUserInfo implements UserInfo {
    private final String mComponentId;
    private final long mUid;
    private final Map<String, String> mExtraParam;
    private final List<DBUserInfo> mItems;
    private final long mUpdateTime;
    private final boolean mProcessed;
    private final int mCallbackStatus;
    private final String mRequestSourceType;

    public DMUserInfo(String componentId, long uid, Map<String, String> extraParam, List<DBUserInfo> items,
                      long updateTime, boolean processed, int callbackStatus, String requestSourceType) {
        mComponentId = componentId;
        mUid = uid;
        mExtraParam = extraParam;
        mItems = items;
        mUpdateTime = updateTime;
        mProcessed = processed;
        mCallbackStatus = callbackStatus;
        mRequestSourceType = requestSourceType;
    }

    @Override
    public String getComponentId() {
        return mComponentId;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public Map<String, String> getExtraParam() {
        return mExtraParam;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getUserInfoItemList() {
        return mItems;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public boolean hasProcessed() {
        return mProcessed;
    }

    public int getCallbackStatus() {
        return mCallbackStatus;
    }

    public String getRequestSourceType() {
        return mRequestSourceType;
    }
}
