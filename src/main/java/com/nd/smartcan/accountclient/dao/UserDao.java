package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Reads users of the user center (from the server or a cache).
 */
public interface UserDao {
    User get(long userId, String realm) throws DaoException;

    User get(long userId, String realm, boolean force) throws DaoException;

    User getUserDetailFromCache(long id, String realm);

    List<User> getUserInfo(long[] uids, String realm) throws DaoException;

    void getUserInfo(long id, String realm, boolean updateflag, IDataRetrieveListener<User> listener);

    List<User> list(long orgId, long nodeId, int size, int page) throws DaoException;

    List<User> listAll(long orgId, int size, int page, boolean force) throws DaoException;

    List<User> search(String key, int size, int page) throws DaoException;

    List<User> search(String key, long orgId, long nodeId, int size, int page) throws DaoException;

    List<User> search(String key, String filter, long orgId, long nodeId, int size, int page) throws DaoException;

    User setCurrentNode(long uid, long orgId, long nodeId) throws DaoException;

    void triggerSynchronize(long orgId) throws DaoException;
}
