package com.nd.sdp.userinfoview.sdk.internal.cache;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.Map;

/** Users' items in memory. */
public interface ICacheDao {
    void update(DMUserInfo dmUserInfo);

    DMUserInfo query(String component, long uid, Map<String, String> extraParam);

    void deleteDMUserInfo(String component, long uid, Map<String, String> extraParam);
}
