package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import nd.sdp.android.im.contact.friend.model.ResultGetOrgPolicy;

/**
 * The friend policies of an organization or app (GET friend-service/policies/{id}), or one of them by key.
 */
public class GetPolicyDao extends RestDao<ResultGetOrgPolicy> {
    private final String id;
    private final String key;

    public GetPolicyDao(String id, String key) {
        this.id = id;
        this.key = key;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/policies/" + id + (key == null ? "" : "/" + key);
    }

    public ResultGetOrgPolicy get(Map<String, Object> params) throws DaoException {
        return get(getResourceUri(), params, ResultGetOrgPolicy.class);
    }
}
