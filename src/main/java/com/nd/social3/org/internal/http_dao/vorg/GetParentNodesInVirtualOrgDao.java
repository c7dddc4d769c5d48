package com.nd.social3.org.internal.http_dao.vorg;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.http_dao.uc.GetParentNodesDao;

/**
 * The ids of the nodes above an organisation within a virtual organisation.
 */
public class GetParentNodesInVirtualOrgDao {

    public GetParentNodesDao.ParentNodes get(long vOrgId, long nodeId, boolean force) throws DaoException {
        ClientResource resource = new ClientResource(
                "${UCVORGBaseUrl}virtual_organizations/${vorg_id}/orgnodes/${node_id}/parents");
        resource.bindArgument("vorg_id", vOrgId);
        resource.bindArgument("node_id", nodeId);
        try {
            return resource.get(GetParentNodesDao.ParentNodes.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
