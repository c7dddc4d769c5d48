/*
 * Builds the URI for fetching users by id without a room path segment, and supplies it to its
 * AbstractGetUserListDao parent.
 */
package com.nd.android.im.chatroom_sdk.dao.chatUser.userDao;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.chatUser.AbstractGetUserListDao;

import java.util.List;

public class GetUserListDao extends AbstractGetUserListDao {
    private List<String> mIds;

    public GetUserListDao(@NonNull List<String> ids) {
        mIds = ids;
    }

    @Override
    protected String getResourceUri() {
        StringBuilder stringBuilder = new StringBuilder(String.format(ServerUrl.getUrl() + "/api/users?ids="));
        String uri;
        if (!ArrayUtils.isEmpty(mIds)) {
            for (String userId : mIds) {
                stringBuilder.append(userId).append(",");
            }
            // Each id is followed by a comma and the last comma is cut, so ["a","b"] gives
            // <base>/api/users?ids=a,b; an empty list leaves "ids=" with no value.
            uri = stringBuilder.substring(0, stringBuilder.length() - 1);
        } else {
            uri = stringBuilder.toString();
        }
        return uri;
    }
}
