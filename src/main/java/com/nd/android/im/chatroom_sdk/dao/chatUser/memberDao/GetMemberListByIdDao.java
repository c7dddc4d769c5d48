/*
 * Builds the request URI for fetching users of one room by their ids and supplies it to its
 * AbstractGetUserListDao parent.
 */
package com.nd.android.im.chatroom_sdk.dao.chatUser.memberDao;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.chatUser.AbstractGetUserListDao;

import java.util.List;

public class GetMemberListByIdDao extends AbstractGetUserListDao {

    private String mRoomId;
    private List<String> mIds;

    public GetMemberListByIdDao(@NonNull String roomId, @NonNull List<String> ids) {
        mRoomId = roomId;
        mIds = ids;
    }

    @Override
    protected String getResourceUri() {
        // The room id becomes a path segment, and the ids are later appended exactly as given,
        // with no URL encoding.
        StringBuilder stringBuilder = new StringBuilder(String.format(ServerUrl.getUrl() + "/api/users/%s?ids=", mRoomId));
        String uri;
        if (!ArrayUtils.isEmpty(mIds)) {
            for (String userId : mIds) {
                stringBuilder.append(userId).append(",");
            }
            // Every id is followed by a comma and the last comma is cut, so room "r1" with ids
            // ["a","b"] gives <base>/api/users/r1?ids=a,b.
            uri = stringBuilder.substring(0, stringBuilder.length() - 1);
        } else {
            // With no ids, the URI ends in "ids=" with no value after it.
            uri = stringBuilder.toString();
        }
        return uri;
    }
}
