package nd.sdp.android.im.sdk.group.recommend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a recommended group (POST IM_RECOMMEND_GROUP_URL/groups/{gid}/members).
 */
public class JoinRecommendGroupDao extends RestDao<String> {
    private final String baseUrl;
    private final long groupId;

    public JoinRecommendGroupDao(String baseUrl, long groupId) {
        this.baseUrl = baseUrl;
        this.groupId = groupId;
    }

    @Override
    protected String getResourceUri() {
        return baseUrl + "/groups/" + groupId + "/members";
    }

    public void join(long ucId) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", ucId);
        post(getResourceUri(), body, null, String.class);
    }
}
