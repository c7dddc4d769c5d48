package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organizations of the virtual organization: one by id, the ones under a parent, and a
 * search by name; answers are kept in the cache for a day.
 */
public class OrganizationCacheDao extends CacheDao<Organization> {

    private ListDataLayer<Organization> mSearchLayer;

    @Override
    protected String getResourceUri() {
        return VORGDaoHelper.BASE + "organizations?parent_id=${parent_id}&$offset=${__start}&$limit=${__count}";
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(VORGDaoHelper.BASE + "organizations/${org_id}")
                .withExpire(86400);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        return super.getDefaultListDefine().withKeyField("org_id").withSortField("org_id").withExpire(86400);
    }

    @Override
    protected void bindParam(IDataLayer dataLayer) {
        VORGDaoHelper.bindVOrgId(dataLayer);
    }

    public Organization get(long orgId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        return get(params);
    }

    /** The organizations under the parent, size a page, from the startIndex-th page. */
    public List<Organization> getSubOrganizations(long parentOrgId, int size, int startIndex) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("parent_id", parentOrgId);
        params.put("__count", size);
        params.put("__page", startIndex);
        return list(params, false);
    }

    public List<Organization> searchSubOrganizations(String keyword, int size, int startIndex) throws DaoException {
        if (mSearchLayer == null) {
            mSearchLayer = newListDataLayer(newListDefine()
                    .withApi(VORGDaoHelper.BASE + "organizations/actions/search?name=${name}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("org_id").withSortField("org_id").withExpire(86400));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", Uri.encode(keyword == null ? "" : keyword));
        params.put("__count", size);
        params.put("__page", startIndex);
        return list(mSearchLayer, params, false);
    }
}
