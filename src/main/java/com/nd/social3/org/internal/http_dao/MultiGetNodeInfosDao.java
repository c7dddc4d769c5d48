package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several nodes of an institution in one request.
 */
public class MultiGetNodeInfosDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/nodes/actions/query";

    /** The ids of the nodes asked for. */
    public static class Param {
        @JsonProperty("node_ids")
        private final List<Long> nodeIds;

        public Param(List<Long> nodeIds) {
            this.nodeIds = nodeIds;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("items")
        private List<NodeInfoInternal> nodeInfos = new ArrayList<>();

        public List<NodeInfoInternal> getNodeInfos() {
            return nodeInfos;
        }
    }

    public Result multiGet(long instId, Param param, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        return OrgRequest.post(URL, args, json(param), Result.class);
    }

    static String json(Object body) throws DaoException {
        try {
            return Util.obj2json(body);
        } catch (IOException e) {
            throw new DaoException(-1, e.getMessage());
        }
    }
}
