package com.nd.android.im.chatroom_sdk.dao.cs;

import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.smartcan.content.base.authorize.TokenInfo;

/**
 * A content service token for the chat room's files, from the chat room server.
 */
public class GetUploadTokenDao extends SimpleDao<TokenInfo> {
    @Override
    protected String getResourceUri() {
        return ServerUrl.getUrl() + "/api/tokens";
    }
}
