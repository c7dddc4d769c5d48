package nd.sdp.android.im.core.im.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * The content service session of a multi-person conversation's files, from the meeting service
 * (MEETING_URL).
 */
public class GetCNFSessionDao extends RestDao<GroupSession> {
    private final String cnfId;

    public GetCNFSessionDao(String cnfId) {
        this.cnfId = cnfId;
    }

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getMeetingUrl() + "/conferences/" + cnfId + "/content/session";
    }

    public GroupSession get(Map<String, Object> params) throws DaoException {
        return post(getResourceUri(), "{}", params, GroupSession.class);
    }
}
