package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * One node of an institution.
 */
public class GetNodeInfoDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}";

    public NodeInfoInternal get(long instId, long nodeId, boolean force, boolean withExtInfo) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        return OrgRequest.get(URL, args, NodeInfoInternal.class);
    }
}
