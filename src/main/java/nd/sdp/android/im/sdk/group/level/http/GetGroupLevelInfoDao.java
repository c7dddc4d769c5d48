package nd.sdp.android.im.sdk.group.level.http;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelInfoList;

/**
 * The group levels of the group service (GET group-service/levels), with or without the
 * expired ones.
 */
public class GetGroupLevelInfoDao extends RestDao<GroupLevelInfoList> {
    @Override
    protected String getResourceUri() {
        return GroupFactory.getBaseUrl() + "/levels";
    }

    public GroupLevelInfoList get(boolean withExpired) throws DaoException {
        return get(getResourceUri() + "?with_expired=" + withExpired, null, GroupLevelInfoList.class);
    }
}
