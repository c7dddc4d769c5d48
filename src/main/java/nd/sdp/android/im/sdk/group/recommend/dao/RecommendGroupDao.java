package nd.sdp.android.im.sdk.group.recommend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the recommendation of groups is on for the user, on the recommended group service
 * (IM_RECOMMEND_GROUP_URL/switch).
 */
public class RecommendGroupDao extends RestDao<Map> {
    private final String baseUrl;

    public RecommendGroupDao(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected String getResourceUri() {
        return baseUrl + "/switch";
    }

    public boolean isEnable() throws DaoException {
        Map result = get(getResourceUri(), null, Map.class);
        return result != null && Boolean.TRUE.equals(result.get("enable"));
    }

    public void enable() throws DaoException {
        set(true);
    }

    public void disable() throws DaoException {
        set(false);
    }

    private void set(boolean enable) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("enable", enable);
        put(getResourceUri(), body, null, String.class);
    }
}
