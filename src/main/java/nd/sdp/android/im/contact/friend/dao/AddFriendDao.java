package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * Sends a friend request (POST friend-service/requests), with the extensions asked for (friend_without_approval lets a user who accepts all requests become a friend at once).
 */
public class AddFriendDao extends RestDao<FriendRequest> {
    private final String[] extend;

    public AddFriendDao(String[] extend) {
        this.extend = extend;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/requests" + (extend == null || extend.length == 0 ? "" : "?extend=" + android.text.TextUtils.join(",", extend));
    }
}
