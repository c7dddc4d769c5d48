package nd.sdp.android.im.sdk.group.roles.http.dao;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.dao.BaseGroupDao;
import nd.sdp.android.im.sdk.group.roles.http.GroupRoleList;

/**
 * The roles of a group (GET group-service/groups/{gid}/roles).
 */
public class GetGroupRolesDao extends BaseGroupDao<GroupRoleList> {
    public GroupRoleList get(String gid) throws DaoException {
        return get(getResourceUri() + "/groups/" + gid + "/roles", null, GroupRoleList.class);
    }
}
