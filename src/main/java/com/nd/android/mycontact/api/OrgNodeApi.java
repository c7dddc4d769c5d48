/*
 * Fetches the parent node ids of one node in an organization. It binds the org and node ids into a
 * REST path and maps the GET response onto IdList2. Request failures propagate as
 * ResourceException.
 */
package com.nd.android.mycontact.api;

import com.nd.android.mycontact.bean.IdList2;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public class OrgNodeApi {

    /**
     * 获取父节点列表
     */
    public static IdList2 getParentNodes(long orgId, long nodeId) throws ResourceException{
        ClientResource cr1 = new ClientResource("${UCBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/parents");
        cr1.bindArgument("org_id", orgId);
        cr1.bindArgument("node_id", nodeId);
        return cr1.get(IdList2.class);
    }
}
