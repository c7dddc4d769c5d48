/*
 * Serves user records through the framework's cache layer. It fetches from the user-center REST
 * endpoints and stores results in the database given by getSelfDbInfo. A detail lookup goes
 * through the default detail data layer, keyed by user_id. For a non-default realm, it then merges
 * that realm's extra info from UserRealmCacheDao into the user. List and search calls put paging
 * and organization fields into a bind map and pass it to one of three list data layers, each built
 * on first use around its own URL template. Detail and list failures are reported under this DAO's
 * trace id and then rethrown.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.CacheUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户缓存层
 */
public final class UserCacheDao extends CacheDao<User> implements UserDao {

    /**
     * 组织节点用户数据源
     */
    private ListDataLayer orgNodeUserListLayer;
    /**
     * 组织节点用户查询数据源
     */
    private ListDataLayer orgNodeUserSearchLayer;
    /**
     * 组织所有用户数据源
     */
    private ListDataLayer orgAllUserListLayer;

	public UserCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public UserCacheDao(String traceId) {
		super(traceId);
	}

    /**
     * realm替换
     */
    private String bindRealmUri(String uri) {
        // Binds only the realm placeholder of the given template to the same fixed realm that
        // detail lookups use. The result is the realm-bound form of the detail API passed to the
        // bulk cache update in getUserInfo.
        ClientResource clientResource = new ClientResource(uri);
        Map<String, Object> bindFiledMap = new HashMap<String, Object>();
        bindFiledMap.put("realm", "uc.sdp.nd");
        clientResource.bindArgument(bindFiledMap);
        return clientResource.getURIBindMap();
    }

	@Override
	public User get(long userId, String realm) throws DaoException {
		return get(userId, realm, false);
	}

	@Override
	public User get(long userId, String realm, boolean force) throws DaoException{
		// The detail request always binds the fixed realm "uc.sdp.nd", whatever realm was passed.
		// The caller's realm only decides whether realm extras are merged afterwards.
		Log.i("UserCacheDao", "get user, 强制网络获取=" + force);
	    Map<String, Object> bindFieldMap= new HashMap<String, Object>();
        bindFieldMap.put("user_id", userId);
        bindFieldMap.put("realm", "uc.sdp.nd");

        // force is handed to the framework get. When false, a cached detail entry within the
        // expiry set in getDefaultDetailDefine can be returned without a request.
        User user = get(getDefaultDetailDataLayer(), bindFieldMap, force);
		if (user != null) {
			user.setHasDetail(true);
			// Realm extras are fetched only for a non-empty realm that differs from the default;
			// an empty or default realm returns the base user as is. A DaoException from the realm
			// lookup propagates to the caller.
			if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
				UserRealm userRealm = new UserRealmCacheDao().get(userId, realm, force);
				if (userRealm != null && userRealm.getRealmExInfo() != null) {
					// putAll merges into the user's own ex-info map, so realm keys overwrite
					// existing keys of the same name.
					user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
				}
			}
		}

		return user;
	}

	public User get(long userId, boolean force) throws DaoException {
		// An empty realm makes the three-argument get skip the realm merge.
		return get(userId, "", force);
	}

	@Override
	public User get(DetailDataLayer<User> dataLayer, Map<String, Object> bindFiledMap, boolean force) throws DaoException {
		// Every detail read in this class reaches the framework through this override. A
		// DaoException is reported with this DAO's trace id and then rethrown unchanged.
		try {
			return super.get(dataLayer, bindFiledMap, force);
		} catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
			throw e;
		}
	}

    @Override
    public Api getApi() {
        // Picks the Api registered under the "cache" kind for the User class's simple name. The
        // increment DAO uses the "increment_cache" kind for the same class.
        return UcApiHelper.getUcApi("cache", User.class
                .getSimpleName());
    }

		@Override
    protected DataSourceDefine getDefaultDetailDefine() {
		// Detail template keyed by user_id. ${UCBaseUrl} and the bind entries user_id and realm
		// fill its placeholders, and entries get an expire value of 86400.
		return super.getDefaultDetailDefine()
            //前台缓存明细接口
	         .withApi("${UCBaseUrl}users/${user_id}?realm=${realm}")
	         .withKeyField("user_id")
	         .withExpire(86400);
	}

	@Override
    protected DataSourceDefine getDefaultListDefine() {
        // Default list template, used only by search(key, size, page). Callers bind key, __page
        // and __count; __start is not set by any caller here.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}users?$key=${key}&$offset=${__start}&$limit=${__count}")
                .withKeyField("user_id")
                .withSortField("user_id")
                .withExpire(86400);
	}

        @Override
        protected String getResourceUri() {
            return null;
        }

	@Override
    protected IDbInfo getSelfDbInfo() {
		return UCClientConst.UC_CACHE_DB_INFO;
	}

	@Override
	public User getUserDetailFromCache(long id, String realm) {
	    // Cache-only read using the same fixed-realm key as get. It makes no request and returns
	    // null when no detail entry is stored.
	    Map<String, Object> bindFieldMap= new HashMap<String, Object>();
        bindFieldMap.put("user_id", id);
        bindFieldMap.put("realm", "uc.sdp.nd");

        User itemCache = getDetailCache(bindFieldMap);
		if (itemCache != null) {
			itemCache.setHasDetail(true);
			if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
				// Reuses the same map with realm switched to the caller's realm, so the UserRealm
				// cache is looked up by user_id plus that realm.
				bindFieldMap.put("realm", realm);
				UserRealm userRealm = new UserRealmCacheDao().getDetailCache(bindFieldMap);
				if (userRealm != null && userRealm.getRealmExInfo() != null) {
					itemCache.getRealmExInfo().putAll(userRealm.getRealmExInfo());
				}
			}
		}
		return itemCache;
	}

    @Override
    public List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        List<User> list = new ArrayList<User>();
        // Null or empty input returns a fresh empty list without any request.
        if (uids == null || uids.length < 1) {
            return list;
        }
		// The body holds one id-only User per uid, duplicates included, all posted in a single
		// request to the query action.
		List<User> userList = new ArrayList<User>();
		for (long uid : uids) {
			userList.add(new User(uid));
		}

		Map<String, Object> bindFiledMap = new HashMap<String, Object>();
		bindFiledMap.put("realm", realm);
        String uri = "${UCBaseUrl}users/actions/query?realm=${realm}";
		// Unlike get, this binds the caller's realm into the URI. Any null or empty response
		// yields the empty list.
		UserList users = post(uri, userList, bindFiledMap, UserList.class);
		if (users != null && users.getItems() != null && !users.getItems().isEmpty()) {
			list = users.getItems();
			// Only default-realm results are written to the detail cache, asynchronously, because
			// detail entries are keyed on the fixed realm. Results for other realms are returned
			// but not cached.
			if (RealmUtil.equalsDefaultRealm(realm)) {
			    CacheUtil.updateUserDetailCacheAsync(users.getItems(), getDefaultDetailDefine(), bindRealmUri(getDefaultDetailDefine().getApi()));
			}
		}
		return list;
	}

	@Override
    public void getUserInfo(long id, String realm, boolean updateflag,
			IDataRetrieveListener<User> listener) {
        // The realm is normalized through RealmUtil.defaultRealm before binding. Results arrive
        // through the listener from the framework's listener-based get, not as a return value.
        realm = RealmUtil.defaultRealm(realm);
	    Map<String, Object> bindFieldMap= new HashMap<String, Object>();
        bindFieldMap.put("user_id", id);
        bindFieldMap.put("realm", realm);
		get(listener, bindFieldMap, updateflag);
	}

    @Override
    public List<User> list(long orgId, long nodeId, int size, int page) throws DaoException {
    // size and page become __count and __page for the org-node layer, and the call never forces a
    // refresh.
    Map<String, Object> bindFieldMap = new HashMap<String, Object>();
    bindFieldMap.put("__count", size);
    bindFieldMap.put("__page", page);
    bindFieldMap.put("org_id", orgId);
    bindFieldMap.put("node_id", nodeId);

        return listOrgNodeUser(bindFieldMap, false);
    }

    @Override
    protected List<User> list(ListDataLayer<User> dataLayer,
            Map<String, Object> bindFiledMap, boolean force) throws DaoException {
        // Same reporting wrapper as the detail get: DaoException is reported with the trace id and
        // rethrown.
        try {
            return super.list(dataLayer, bindFiledMap, force);
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
	public List<User> listAll(long orgId, int size, int page, boolean force)
			throws DaoException {
	    Map<String, Object> bindFieldMap = new HashMap<String, Object>();
        bindFieldMap.put("__count", size);
        bindFieldMap.put("__page", page);
        bindFieldMap.put("org_id", orgId);
        // force is passed through, so true bypasses cached pages of the org-wide layer.
        return list(getOrgAllUserListDataLayer(), bindFieldMap, force);
	}

    /**
     * 获取组织全部人员清单缓存接口对应的数据源
     */
    public ListDataLayer getOrgAllUserListDataLayer() {
        // Built once per DAO instance and reused afterwards. Unlike the node layers, it fetches
        // 150 rows per page.
        if (orgAllUserListLayer == null) {
            DataSourceDefine orgNodeUserListDefine = newListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&$limit=${__count}&update_time=0")
                .withKeyField("user_id")
				.withSortField("user_id")
                    .withExpire(86400).withPagesize(150);
            orgAllUserListLayer = newListDataLayer(orgNodeUserListDefine);
        }
        return orgAllUserListLayer;
    }

    /**
     * 获取组织节点人员清单缓存接口对应的数据源
     */
    public ListDataLayer getOrgNodeUserListDataLayer() {
        // Built once per instance. It also binds node_id and sets no page size.
        if (orgNodeUserListLayer == null) {
            DataSourceDefine orgNodeUserListDefine = newListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users?$offset=${__start}&$limit=${__count}")
                .withKeyField("user_id")
				.withSortField("user_id")
                .withExpire(86400);
            orgNodeUserListLayer = newListDataLayer(orgNodeUserListDefine);
        }
        return orgNodeUserListLayer;
    }

    /**
     * 获取和组织节点人员搜索接口对应的数据源
     */
    public ListDataLayer getOrgNodeUserSearchListDataLayer() {
        // Built once per instance. It binds user_name and filter, which search URI-encodes before
        // binding.
        if (orgNodeUserSearchLayer == null) {
            DataSourceDefine orgNodeUserSearchDefine = newListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/search?name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}")
                .withKeyField("user_id")
				.withSortField("user_id")
                .withExpire(86400);
            orgNodeUserSearchLayer = newListDataLayer(orgNodeUserSearchDefine);
        }
        return orgNodeUserSearchLayer;
    }

    public List<User> listOrgNodeUser(Map<String, Object> bindFieldMap, boolean force)
            throws DaoException {
        return list(getOrgNodeUserListDataLayer(), bindFieldMap, force);
	}

	@Override
	public List<User> search(String key, int size, int page)
            throws DaoException {
	    Map<String, Object> bindFieldMap =  new HashMap<String, Object>();
        bindFieldMap.put("__count", size);
        bindFieldMap.put("__page", page);
        // The key is URI-encoded because it lands in the query string of the default list
        // template.
        bindFieldMap.put("key", Uri.encode(key));
        return list(bindFieldMap, false);
	}

	@Override
	public List<User> search(String key, long orgId, long nodeId,
            int size, int page)
            throws DaoException {
	    // An empty filter is passed on and bound as an empty filter parameter.
	    return search(key, "", orgId, nodeId, size, page);
	}

	@Override
	public List<User> search(String key, String filter,
            long orgId, long nodeId, int size, int page) throws DaoException {
	    Log.d("UserCacheDao", "key=" + key + ",filter=" + filter + ",size=" + size + ",pageNum=" + page);
		Map<String, Object> bindFieldMap =  new HashMap<String, Object>();
		bindFieldMap.put("__count", size);
		bindFieldMap.put("__page", page);
		bindFieldMap.put("org_id", orgId);
	    bindFieldMap.put("node_id", nodeId);
		bindFieldMap.put("user_name", Uri.encode(key));
		bindFieldMap.put("filter", Uri.encode(filter));

        List<User> users = searchOrgNodeUser(bindFieldMap, false);
		// A null result is logged as size 0.
		Log.d("UserCacheDao", "user.size=" + (users != null ? users.size() : 0));
		return users;
	}

    public List<User> searchOrgNodeUser(Map<String, Object> bindFieldMap,  boolean force)
            throws DaoException {
        return list(getOrgNodeUserSearchListDataLayer(), bindFieldMap, force);
	}

    @Override
    public User setCurrentNode(long uid, long org_id, long node_id) throws DaoException {
        //PATCH /organizations/${org_id}/users/${user_id}/current_node 设置用户当前节点
        String uri = "${UCBaseUrl}organizations/${org_id}/users/${user_id}/current_node";
        // Binds org_id and user_id into the path and sends node_id as a string field in a PATCH.
        // It returns the User from the response. A ResourceException is reported with the
        // request's own trace id, logged, and rethrown wrapped in DaoException.
        ClientResource clientResource = new ClientResource(uri);
        try {
            clientResource.bindArgument("org_id", org_id);
            clientResource.bindArgument("user_id", uid);
            clientResource.addField("node_id", String.valueOf(node_id));
            return clientResource.patch(User.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            Log.w("UserCacheDao", e.getMessage());
            throw new DaoException(e);
        }
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
    }

}
