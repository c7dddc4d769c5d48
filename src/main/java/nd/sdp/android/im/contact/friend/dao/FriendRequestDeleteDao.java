package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * Deletes a friend request the user received (DELETE friend-service/requests/{uri}).
 */
public class FriendRequestDeleteDao extends RestDao<String> {
    private final String uri;

    public FriendRequestDeleteDao(String uri) {
        this.uri = uri;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/requests/" + uri;
    }

    public void delete(Map<String, Object> params) throws DaoException {
        delete(params, String.class);
    }
}
