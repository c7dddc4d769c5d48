package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * The friend requests (friend-service/requests), or one of them once its id is set.
 */
public class FriendRequestsDao extends RestDao<String> {
    private String objId;

    public void setObjId(String objId) {
        this.objId = objId;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/requests" + (objId == null ? "" : "/" + objId);
    }

    public void delete(Map<String, Object> params) throws DaoException {
        delete(params, String.class);
    }
}
