package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the organisation users of an account stand: for each, its institution, id and the nodes
 * from the root down.
 */
public class GetParentNodePaths {
    private static final String URL = "${OrgBaseUrl}/accounts/${auth_id}/node_paths";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("items")
        public List<Item> items = new ArrayList<>();

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Item {
            @JsonProperty("inst_id")
            public long mInstId;
            @JsonProperty("user_id")
            public long mUid;
            @JsonProperty("path")
            public List<GetChildNodesDao.NodeTreeInternal> mNodePathInternals = new ArrayList<>();
        }
    }

    public Result get(long authId, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("auth_id", authId);
        return OrgRequest.get(URL, args, Result.class);
    }
}
