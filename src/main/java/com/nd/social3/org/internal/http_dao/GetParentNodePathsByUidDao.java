package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paths (nodes from the root down) to each node an organisation user belongs to.
 */
public class GetParentNodePathsByUidDao {
    private static final String URL = "${OrgBaseUrl}/users/${user_id}/node_paths";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("items")
        public List<List<GetChildNodesDao.NodeTreeInternal>> items = new ArrayList<>();
    }

    public Result get(long uid, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("user_id", uid);
        return OrgRequest.get(URL, args, Result.class);
    }
}
