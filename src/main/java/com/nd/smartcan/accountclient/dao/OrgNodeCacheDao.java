/*
 * Reads organization nodes through CacheDao's cached data layer. The detail, child-list and search
 * requests are built from URL templates whose ${...} slots are filled from a parameter map. Node
 * lookups, child lists and searches build that map from their arguments and pass through the
 * overridden get and list. Those overrides report any DaoException with the current trace id
 * before rethrowing it. The two count methods use CacheDao's URL-based get, and parent ids are
 * fetched straight from the service with ClientResource, outside the cache.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.IdList;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {
	
	/**
	 * Built on first use by getSearchListDataLayer and reused afterwards.
	 */
	private ListDataLayer searchLayer;

	public OrgNodeCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public OrgNode get(long id, long parentId) throws DaoException {
		// The first argument fills org_id and the second fills node_id, matching the two slots of
		// the detail URL.
		final Map<String, Object> params = new HashMap<>();
		params.put("org_id", id);
		params.put("node_id", parentId);
		return super.get(params);
	}

	@Override
	public OrgNode get(DetailDataLayer<OrgNode> dataLayer, Map<String, Object> params, boolean ensureOnline) throws DaoException {
		try {
			return super.get(dataLayer, params, ensureOnline);
		} catch (DaoException e) {
			// The exception is rethrown unchanged after reporting, so callers still receive the
			// same DaoException.
			UcExceptionReporterHelper.reportException(getTraceId(), e);
			throw e;
		}
	}
	
	@Override
	public List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException {
        // This request goes straight to the service, so it bypasses the cached data layer and its
        // expiry settings.
        ClientResource clientResource = new ClientResource("${UCBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/parents");
        clientResource.bindArgument("org_id", orgId);
        clientResource.bindArgument("node_id", nodeId);
        try {
        	IdList list = clientResource.get(IdList.class);
        	// A null response becomes an empty list, so callers get no parent ids instead of null.
        	return list != null ? list.getIds() : new ArrayList<Long>();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
			throw e;
		}
	}
	
	@Override
	public Api getApi() {
		return UcApiHelper.getUcApi("cache", OrgNode.class.getSimpleName());
	}
	
	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		// Detail entries are keyed by node_id and given an expiry of 60*60*24 = 86400 in the units
		// withExpire uses.
		return super.getDefaultDetailDefine()
				.withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}")
				.withKeyField("node_id")
				.withExpire(60 * 60 * 24);
	}
	
	@Override
	protected DataSourceDefine getDefaultListDefine() {
		// Child lists page through ${__start} and ${__count}; list below supplies __count and
		// __page but no __start, so this class does not compute the offset itself.
		return super.getDefaultListDefine()
				.withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/childnodeamounts?$offset=${__start}&$limit=${__count}")
				.withKeyField("node_id")
				.withSortField("node_id")
				.withExpire(60 * 60 * 24);
	}
	
	@Override
	protected String getResourceUri() {
		return null;
	}
	
	public ListDataLayer getSearchListDataLayer() {
		if(null == searchLayer) {
			// Search gets its own list definition that puts the name in ${node_name}, keyed,
			// sorted and expiring like the child list.
			searchLayer = newListDataLayer(newListDefine()
				.withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/actions/search?name=${node_name}&$offset=${__start}&$limit=${__count}")
				.withKeyField("node_id")
				.withSortField("node_id")
				.withExpire(60 * 60 * 24));
		}
		return searchLayer;
	}

	@Override
	protected IDbInfo getSelfDbInfo() {
		return UCClientConst.UC_CACHE_DB_INFO;
	}
	
	@Override
	public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
		Map<String, Object> params = new HashMap<>();
		params.put("org_id", orgId);
		params.put("node_id", nodeId);
		// The count comes from a separate endpoint, read through CacheDao's URL-based get and
		// mapped onto OrgNodeAmount.
		OrgNodeAmount orgNodeAmount = get("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/nodes/actions/count", params, OrgNodeAmount.class);
		return orgNodeAmount.getNodeAmount();
	}

	@Override
	public long getUserAmount(long orgId, long nodeId) throws DaoException {
		Map<String, Object> params = new HashMap<>();
		params.put("org_id", orgId);
		params.put("node_id", nodeId);
		UserAmount orgNodeAmount = get("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/count", params, UserAmount.class);
		return orgNodeAmount.getUserAmount();
	}

	@Override
	public List<OrgNode> list(long orgId, long parentId, int count, int page) throws DaoException {
		Map<String, Object> params = new HashMap<>();
		// __count is the page size and __page the page number; false is passed as ensureOnline.
		params.put("__count", count);
		params.put("__page", page);
		params.put("org_id", orgId);
		params.put("node_id", parentId);
		return list(params, false);
	}

	@Override
	public void triggerSynchronize(long orgId) throws DaoException {
	}
	
	@Override
	protected List<OrgNode> list(ListDataLayer<OrgNode> listDataLayer, Map<String, Object> params, boolean ensureOnline) throws DaoException {
		try {
			return super.list(listDataLayer, params, ensureOnline);
		} catch (DaoException e) {
			UcExceptionReporterHelper.reportException(getTraceId(), e);
			throw e;
		}
	}

	@Override
	public List<OrgNode> search(String content, long orgId, long parentId, int count, int page) throws DaoException {
		HashMap<String, Object> params = new HashMap<>();
		params.put("__count", count);
		params.put("__page", page);
		params.put("org_id", orgId);
		params.put("node_id", parentId);
		// The search text is percent-encoded before it goes into the name= query slot, so "a b"
		// becomes "a%20b" and a character such as & cannot split the query.
		params.put("node_name", Uri.encode(content));
		return search(params, false);
	}
	
	public List<OrgNode> search(Map<String, Object> params, boolean ensureOnline) throws DaoException {
		// Going through the overridden list means search failures are reported with the trace id,
		// just as for other lists.
		ListDataLayer<OrgNode> dataLayer = getSearchListDataLayer();
		return list(dataLayer, params, ensureOnline);
	}
}
