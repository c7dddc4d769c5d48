package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The child nodes of a node of an institution, a page at a time, with their count
 * (GET ${OrgBaseUrl}/instances/{inst}/nodes/{node}/children).
 */
public class GetChildNodesDao {
    static final String CHILDREN = "${OrgBaseUrl}/instances/${inst_id}/nodes/${node_id}/children?$offset=${offset}&$limit=${limit}";

    /** A node as the tree lists give it: the node and the number of its users. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NodeTreeInternal extends NodeInfoInternal {
        @JsonProperty("user_amount")
        private int userAmount;

        public int getUserAmount() {
            return userAmount;
        }
    }

    /** A page of node trees. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NodeTrees {
        @JsonProperty("items")
        private List<NodeTreeInternal> nodeTrees = new ArrayList<>();
        @JsonProperty("count")
        private long count;

        public List<NodeTreeInternal> getNodeTrees() {
            return nodeTrees;
        }

        public long getCount() {
            return count;
        }
    }

    /** A page of child nodes with the count of all of them. */
    public static class Result {
        private final NodeTrees trees;

        Result(NodeTrees trees) {
            this.trees = trees;
        }

        public long getCount() {
            return trees.getCount();
        }

        public List<NodeInfoInternal> getNodeInfos() {
            return new ArrayList<NodeInfoInternal>(trees.getNodeTrees());
        }
    }

    public Result get(long instId, long nodeId, int offset, int limit, boolean withCount, boolean admin)
            throws DaoException {
        return new Result(query(CHILDREN, instId, nodeId, offset, limit, null));
    }

    static NodeTrees query(String url, long instId, long nodeId, int offset, int limit, Map<String, Object> more)
            throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("node_id", nodeId);
        args.put("offset", offset);
        args.put("limit", limit);
        if (more != null) {
            args.putAll(more);
        }
        return OrgRequest.get(url, args, NodeTrees.class);
    }
}
