package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * The nodes under a node that changed since a time, a page at a time.
 */
public class GetNodesIncreaseDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/children/actions/increase"
            + "?time=${time}&$limit=${limit}&key=${key}";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result extends IncreaseResult<NodeInfoInternal> {
    }

    public Result get(long instId, long nodeId, long time, int pageSize, String key) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        args.put("time", time);
        args.put("limit", pageSize);
        args.put("key", key == null ? "" : key);
        return OrgRequest.get(URL, args, Result.class);
    }
}
