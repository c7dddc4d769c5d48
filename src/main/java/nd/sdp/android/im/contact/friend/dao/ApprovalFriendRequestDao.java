package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * Agrees to or refuses the friend request of a user (PATCH friend-service/requests/{uri}); agreeing puts the new friend into a friend group.
 */
public class ApprovalFriendRequestDao extends RestDao<String> {
    private final String uri;

    public ApprovalFriendRequestDao(String uri) {
        this.uri = uri;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/requests/" + uri;
    }

    /** Sends the parameters and the data as one body. */
    public void patch(Map<String, Object> params, Map<String, Object> data) throws DaoException {
        Map<String, Object> body = new java.util.HashMap<>();
        if (params != null) {
            body.putAll(params);
        }
        if (data != null) {
            body.putAll(data);
        }
        patch(getResourceUri(), body, null, String.class);
    }
}
