package com.nd.social.rbacsdk.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user's roles of the RBAC service (GET {RBAC_URL}/roles/actions/mine).
 */
public class RbacRoleDao extends RestDao<RbacRoleList> {

    @Override
    protected String getResourceUri() {
        return RBACConfigManager.INSTANCE.getBaseUrl() + "/roles/actions/mine";
    }

    public RbacRoleList getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction,
                                          String serviceTenantId, long cmpId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("with_permission", withPermission);
        params.put("with_resource", withResource);
        params.put("with_action", withAction);
        params.put("service_tenant_id", serviceTenantId);
        params.put("cmp_id", cmpId);
        return get(getResourceUri() + "?with_permission=${with_permission}&with_resource=${with_resource}"
                + "&with_action=${with_action}&service_tenant_id=${service_tenant_id}&cmp_id=${cmp_id}",
                params, RbacRoleList.class);
    }
}
