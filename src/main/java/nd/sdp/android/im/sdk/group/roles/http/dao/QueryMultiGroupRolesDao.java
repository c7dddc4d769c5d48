package nd.sdp.android.im.sdk.group.roles.http.dao;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.dao.BaseGroupDao;
import nd.sdp.android.im.sdk.group.roles.http.QueryMultiGroupRolesRequest;
import nd.sdp.android.im.sdk.group.roles.http.QueryMultiGroupRolesResult;

/**
 * The roles of several groups at once (POST group-service/groups/roles/actions/query).
 */
public class QueryMultiGroupRolesDao extends BaseGroupDao<QueryMultiGroupRolesResult> {
    public QueryMultiGroupRolesResult post(QueryMultiGroupRolesRequest request) throws DaoException {
        return post(getResourceUri() + "/groups/roles/actions/query", request, null, QueryMultiGroupRolesResult.class);
    }
}
