package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ids of the nodes above a node, from the root down.
 */
public class GetParentsDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/parents";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("items")
        private List<Long> items = new ArrayList<>();

        public List<Long> getItems() {
            return items;
        }
    }

    public Result get(long instId, long nodeId, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        return OrgRequest.get(URL, args, Result.class);
    }
}
