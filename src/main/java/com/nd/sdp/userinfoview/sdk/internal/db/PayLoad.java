package com.nd.sdp.userinfoview.sdk.internal.db;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A message to the database thread: rows to write, or what to read; the rows read are kept here
 * and the callback is told.
 */
final class PayLoad {
    private List<DBUserInfo> mDBUserInfos;
    private final String mComponent;
    private final long mUid;
    private final String mSourceType;
    private final Map<String, String> mExtraParams;
    private final Action0 mCallback;

    PayLoad(List<DBUserInfo> dbUserInfos, String component, long uid, String sourceType,
            Map<String, String> extraParams, Action0 callback) {
        mDBUserInfos = dbUserInfos;
        mComponent = component;
        mUid = uid;
        mSourceType = sourceType;
        mExtraParams = extraParams;
        mCallback = callback;
    }

    List<DBUserInfo> getDBUserInfos() {
        return mDBUserInfos;
    }

    String getComponent() {
        return mComponent;
    }

    long getUid() {
        return mUid;
    }

    String getSourceType() {
        return mSourceType;
    }

    Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    Action1<List<DBUserInfo>> getListAction1() {
        return new Action1<List<DBUserInfo>>() {
            @Override
            public void call(List<DBUserInfo> dbUserInfos) {
                mDBUserInfos = dbUserInfos;
                if (mCallback != null) {
                    mCallback.call();
                }
            }
        };
    }
}
