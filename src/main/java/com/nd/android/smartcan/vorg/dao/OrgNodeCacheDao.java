package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.model.IdList;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The nodes of the virtual organization: one node, the ones under a node, their counts and a
 * search by name; answers are kept in the cache for a day.
 */
public class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {

    private ListDataLayer<OrgNode> mSearchLayer;

    @Override
    protected String getResourceUri() {
        return VORGDaoHelper.BASE + "orgnodes/${node_id}/childnodes?$offset=${__start}&$limit=${__count}";
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(VORGDaoHelper.BASE + "orgnodes/${node_id}").withExpire(86400);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        return super.getDefaultListDefine().withKeyField("node_id").withSortField("node_id").withExpire(86400);
    }

    @Override
    protected void bindParam(IDataLayer dataLayer) {
        VORGDaoHelper.bindVOrgId(dataLayer);
    }

    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("node_id", nodeId);
        return get(params);
    }

    @Override
    public List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException {
        ClientResource resource = new ClientResource(VORGDaoHelper.BASE + "orgnodes/${node_id}/parents");
        resource.bindArgument("node_id", nodeId);
        try {
            resource.bindArgument("v_org_id", VORGDaoHelper.vOrgId());
        } catch (DaoException e) {
            throw new ResourceException(e.getStatus(), e.getExtraErrorInfo());
        }
        IdList ids = resource.get(IdList.class);
        return ids == null ? new ArrayList<Long>() : ids.getIds();
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        OrgNodeAmount amount = get(VORGDaoHelper.BASE + "orgnodes/${node_id}/nodes/actions/count",
                amountParams(nodeId), OrgNodeAmount.class);
        return amount == null ? 0 : amount.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        UserAmount amount = get(VORGDaoHelper.BASE + "orgnodes/${node_id}/users/actions/count",
                amountParams(nodeId), UserAmount.class);
        return amount == null ? 0 : amount.getUserAmount();
    }

    private static Map<String, Object> amountParams(long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("node_id", nodeId);
        params.put("v_org_id", VORGDaoHelper.vOrgId());
        return params;
    }

    @Override
    public List<OrgNode> list(long orgId, long parentId, int count, int page) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("__count", count);
        params.put("__page", page);
        params.put("node_id", parentId);
        return list(params, false);
    }

    @Override
    public List<OrgNode> search(String content, long orgId, long parentId, int count, int page) throws DaoException {
        if (mSearchLayer == null) {
            mSearchLayer = newListDataLayer(newListDefine()
                    .withApi(VORGDaoHelper.BASE + "orgnodes/${node_id}/actions/search?name=${node_name}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("node_id").withSortField("node_id").withExpire(86400));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("__count", count);
        params.put("__page", page);
        params.put("node_id", parentId);
        params.put("node_name", Uri.encode(content == null ? "" : content));
        return list(mSearchLayer, params, false);
    }

    /** A virtual organization keeps no incremental copy: nothing to synchronize. */
    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
    }
}
