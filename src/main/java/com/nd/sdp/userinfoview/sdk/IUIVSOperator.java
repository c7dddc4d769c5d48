package com.nd.sdp.userinfoview.sdk;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

/**
 * The user info view SDK: a user's items from memory, and the items of a request from the
 * database or the server.
 */
public interface IUIVSOperator {
    DMUserInfo onMemory(String component, long uid, Map<String, String> extraParams);

    List<DMUserInfo> getItems(Request request) throws UIVException;
}
