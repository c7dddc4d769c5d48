package com.nd.sdp.userinfoview.sdk.internal.db;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

/** Users' items in the database (one table per language and signed-in user). */
public interface IDbDao {
    void update(List<DBUserInfo> dbUserInfoList);

    DMUserInfo query(String component, long uid, Map<String, String> extraParams) throws InterruptedException;

    List<DBUserInfo> query(long uid, String sourceType) throws InterruptedException;

    void deleteDBUserInfo(String component, long uid, Map<String, String> extraParams) throws InterruptedException;
}
