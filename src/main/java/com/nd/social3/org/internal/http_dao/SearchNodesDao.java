package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The nodes under a node whose name holds a key (only its children, or the whole subtree).
 */
public class SearchNodesDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/children/actions/search"
            + "?name=${name}&include_sub=${include_sub}&$offset=${offset}&$limit=${limit}";

    public GetChildNodesDao.NodeTrees get(long instId, long nodeId, String key, boolean includeSub, int offset,
                                          int limit, boolean withCount, boolean admin) throws DaoException {
        Map<String, Object> more = new HashMap<>();
        more.put("name", key);
        more.put("include_sub", includeSub);
        return GetChildNodesDao.query(URL, instId, nodeId, offset, limit, more);
    }
}
