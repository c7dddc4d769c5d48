package nd.sdp.android.im.sdk.group.roles.http.dao;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.dao.BaseGroupDao;
import nd.sdp.android.im.sdk.group.roles.http.RoleTemplatesList;

/**
 * A page of the role system templates (GET group-service/role_templates).
 */
public class GetRolesTemplatesDao extends BaseGroupDao<RoleTemplatesList> {
    public RoleTemplatesList get(int offset, int limit) throws DaoException {
        return get(getResourceUri() + "/role_templates?$offset=" + offset + "&$limit=" + limit, null, RoleTemplatesList.class);
    }
}
