package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of a node.
 */
public class GetUserInfoDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/users/${user_id}";

    public UserInfoInternal get(long instId, long nodeId, long uid, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        args.put("user_id", uid);
        return OrgRequest.get(URL, args, UserInfoInternal.class);
    }
}
