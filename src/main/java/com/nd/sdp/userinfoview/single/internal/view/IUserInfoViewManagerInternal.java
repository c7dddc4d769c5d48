package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;

import java.util.Map;

/**
 * The user info view manager as the buffer sees it: told of the items fetched, and asked to
 * fetch a user's items again.
 */
public interface IUserInfoViewManagerInternal extends IUserInfoViewManager {
    void postEventRefresh(String component, long uid, Map<String, String> extParam, int size, String eventSource);

    void dmUserInfoCallback(DMUserInfo dmUserInfo);
}
