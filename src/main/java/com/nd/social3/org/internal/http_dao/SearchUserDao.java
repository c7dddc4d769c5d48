package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The users under a node whose names hold a key (only the node's, or the whole subtree's).
 */
public class SearchUserDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/users/actions/search"
            + "?name=${name}&include_sub=${include_sub}&$offset=${offset}&$limit=${limit}";

    public GetUserInfosDao.UserInfos get(long instId, long nodeId, String key, boolean includeSub, int offset,
                                         int limit, boolean withCount, boolean admin) throws DaoException {
        Map<String, Object> more = new HashMap<>();
        more.put("name", key);
        more.put("include_sub", includeSub);
        return GetUserInfosDao.query(URL, instId, nodeId, offset, limit, more);
    }
}
