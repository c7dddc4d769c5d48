package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * One friend (friend-service/friends/{uri}): changed or removed.
 */
public class EditFriendDao extends RestDao<Friend> {
    private final String uri;

    public EditFriendDao(String uri) {
        this.uri = uri;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/friends/" + uri;
    }

    public <R> R patch(Map<String, Object> data, Map<String, Object> params, Class<R> cls) throws DaoException {
        return patch(getResourceUri(), data, params, cls);
    }

    public void delete(Map<String, Object> params) throws DaoException {
        delete(params, String.class);
    }
}
