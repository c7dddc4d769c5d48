package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the virtual organization: one user, the users of a node or of the whole
 * organization, searches by name, and the user's current node; answers are kept in the cache
 * for a day.
 */
public class UserCacheDao extends CacheDao<User> implements UserDao {

    private ListDataLayer<User> mAllUsersLayer;
    private ListDataLayer<User> mSearchLayer;

    @Override
    protected String getResourceUri() {
        return VORGDaoHelper.BASE + "orgnodes/${node_id}/users?$offset=${__start}&$limit=${__count}";
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(VORGDaoHelper.BASE + "users/${user_id}?realm=${realm}")
                .withExpire(86400);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        return super.getDefaultListDefine().withKeyField("user_id").withSortField("user_id").withExpire(86400);
    }

    @Override
    protected void bindParam(IDataLayer dataLayer) {
        VORGDaoHelper.bindVOrgId(dataLayer);
    }

    private static Map<String, Object> userParams(long userId, String realm) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("realm", realm == null ? "" : realm);
        return params;
    }

    @Override
    public User get(long userId, String realm) throws DaoException {
        return get(userId, realm, false);
    }

    @Override
    public User get(long userId, String realm, boolean force) throws DaoException {
        return get(getDefaultDetailDataLayer(), userParams(userId, realm), force);
    }

    /** The user as cached among the organization's users; null when not cached. */
    @Override
    public User getUserDetailFromCache(long id, String realm) {
        List<User> users = searhListCache("user_id = " + id, 0, 1);
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        List<User> query = new ArrayList<>();
        if (uids == null) {
            return query;
        }
        for (long uid : uids) {
            query.add(new User(uid));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("realm", realm == null ? "" : realm);
        params.put("v_org_id", VORGDaoHelper.vOrgId());
        UserList users = post(VORGDaoHelper.BASE + "users/actions/query?realm=${realm}", query, params, UserList.class);
        return users == null || users.getItems() == null ? new ArrayList<User>() : users.getItems();
    }

    @Override
    public void getUserInfo(long id, String realm, boolean updateflag, IDataRetrieveListener<User> listener) {
        get(listener, userParams(id, realm), updateflag);
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int page) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("__count", size);
        params.put("__page", page);
        params.put("node_id", nodeId);
        return list(params, false);
    }

    @Override
    public List<User> listAll(long orgId, int size, int page, boolean force) throws DaoException {
        if (mAllUsersLayer == null) {
            mAllUsersLayer = newListDataLayer(newListDefine()
                    .withApi(VORGDaoHelper.BASE + "users?$offset=${__start}&$limit=${__count}")
                    .withKeyField("user_id").withSortField("user_id").withExpire(86400));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("__count", size);
        params.put("__page", page);
        return list(mAllUsersLayer, params, force);
    }

    @Override
    public List<User> search(String key, int size, int page) throws DaoException {
        return search(key, "", 0, 0, size, page);
    }

    @Override
    public List<User> search(String key, long orgId, long nodeId, int size, int page) throws DaoException {
        return search(key, "", orgId, nodeId, size, page);
    }

    @Override
    public List<User> search(String key, String filter, long orgId, long nodeId, int size, int page)
            throws DaoException {
        if (mSearchLayer == null) {
            mSearchLayer = newListDataLayer(newListDefine()
                    .withApi(VORGDaoHelper.BASE + "orgnodes/${node_id}/users/actions/search?name=${user_name}"
                            + "&filter=${filter}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("user_id").withSortField("user_id").withExpire(86400));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("__count", size);
        params.put("__page", page);
        params.put("node_id", nodeId);
        params.put("user_name", Uri.encode(key == null ? "" : key));
        params.put("filter", Uri.encode(filter == null ? "" : filter));
        return list(mSearchLayer, params, false);
    }

    @Override
    public User setCurrentNode(long uid, long orgId, long nodeId) throws DaoException {
        ClientResource resource = new ClientResource(VORGDaoHelper.BASE + "users/${user_id}/current_node");
        resource.bindArgument("v_org_id", VORGDaoHelper.vOrgId());
        resource.bindArgument("user_id", uid);
        resource.addField("node_id", String.valueOf(nodeId));
        try {
            return resource.patch(User.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** A virtual organization keeps no incremental copy: nothing to synchronize. */
    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
    }
}
