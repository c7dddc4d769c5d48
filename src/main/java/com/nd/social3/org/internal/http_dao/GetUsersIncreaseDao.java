package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * The users under a node that changed since a time, a page at a time.
 */
public class GetUsersIncreaseDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/users/actions/increase"
            + "?time=${time}&$limit=${limit}&key=${key}&include_sub=${include_sub}";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result extends IncreaseResult<UserInfoInternal> {
    }

    public Result get(long instId, long nodeId, long time, int pageSize, String key, boolean includeSub)
            throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        args.put("time", time);
        args.put("limit", pageSize);
        args.put("key", key == null ? "" : key);
        args.put("include_sub", includeSub);
        return OrgRequest.get(URL, args, Result.class);
    }
}
