package com.nd.social3.org.internal.http_dao.uc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The number of nodes of an organisation (node 0) or under a node, from the user center.
 */
public class GetNodeCountDao {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NodeCount {
        @JsonProperty("node_amount")
        private long nodeCount;

        public long getNodeCount() {
            return nodeCount;
        }
    }

    public NodeCount get(long orgId, long nodeId, boolean force) throws DaoException {
        ClientResource resource = new ClientResource(nodeId == 0
                ? "${UCBaseUrl}organizations/${org_id}/nodes/actions/count"
                : "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/nodes/actions/count");
        resource.bindArgument("org_id", orgId);
        resource.bindArgument("node_id", nodeId);
        try {
            return resource.get(NodeCount.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
