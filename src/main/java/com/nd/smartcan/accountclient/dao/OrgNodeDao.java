package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Reads the nodes (departments) of an organization.
 */
public interface OrgNodeDao {
    OrgNode get(long orgId, long nodeId) throws DaoException;

    List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException;

    long getSubNodeAmount(long orgId, long nodeId) throws DaoException;

    long getUserAmount(long orgId, long nodeId) throws DaoException;

    List<OrgNode> list(long orgId, long parentId, int count, int page) throws DaoException;

    List<OrgNode> search(String content, long orgId, long parentId, int count, int page) throws DaoException;

    void triggerSynchronize(long orgId) throws DaoException;
}
