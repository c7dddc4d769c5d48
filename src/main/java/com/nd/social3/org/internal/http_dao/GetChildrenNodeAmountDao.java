package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The number of nodes under a node.
 */
public class GetChildrenNodeAmountDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/children/actions/count";

    public long get(long instId, long nodeId, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        return OrgRequest.get(URL, args, CountResult.class).count;
    }
}
