package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of a node, a page at a time, with their count.
 */
public class GetUserInfosDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/users?$offset=${offset}&$limit=${limit}";

    /** A page of users and the count of all of them. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfos {
        @JsonProperty("items")
        private List<UserInfoInternal> userInfos = new ArrayList<>();
        @JsonProperty("count")
        private long count;

        public List<UserInfoInternal> getUserInfos() {
            return userInfos;
        }

        public long getCount() {
            return count;
        }
    }

    public UserInfos get(long instId, long nodeId, int offset, int limit, boolean withCount, boolean admin)
            throws DaoException {
        return query(URL, instId, nodeId, offset, limit, null);
    }

    static UserInfos query(String url, long instId, long nodeId, int offset, int limit, Map<String, Object> more)
            throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        args.put("offset", offset);
        args.put("limit", limit);
        if (more != null) {
            args.putAll(more);
        }
        return OrgRequest.get(url, args, UserInfos.class);
    }
}
