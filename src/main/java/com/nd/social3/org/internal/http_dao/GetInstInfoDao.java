package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * An institution (the root of an organisation).
 */
public class GetInstInfoDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InstInfo {
        @JsonProperty("inst_id")
        private long instId;
        @JsonProperty("inst_name")
        private String instName;
        @JsonProperty("root_node_id")
        private long rootNodeId;

        public long getInstId() {
            return instId;
        }

        public String getInstName() {
            return instName;
        }

        public long getRootNodeId() {
            return rootNodeId;
        }
    }

    public InstInfo get(long instId, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        return OrgRequest.get(URL, args, InstInfo.class);
    }
}
