package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * The child nodes of a node as trees (each with its user amount), a page at a time.
 */
public class GetNodeTreesDao {

    public GetChildNodesDao.NodeTrees get(long instId, long nodeId, int offset, int limit, boolean withCount,
                                          boolean admin) throws DaoException {
        return GetChildNodesDao.query(GetChildNodesDao.CHILDREN, instId, nodeId, offset, limit, null);
    }

    public GetChildNodesDao.NodeTrees get(long instId, long nodeId, int offset, int limit, boolean withCount,
                                          boolean admin, boolean withUserAmount) throws DaoException {
        return get(instId, nodeId, offset, limit, withCount, admin);
    }
}
