package com.nd.social3.org.internal.http_dao.uc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the nodes above a node of an organisation, from the user center.
 */
public class GetParentNodesDao {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ParentNodes {
        @JsonProperty("items")
        private List<Long> parentNodes = new ArrayList<>();

        public List<Long> getParentNodes() {
            return parentNodes;
        }
    }

    public ParentNodes get(long orgId, long nodeId, boolean force) throws DaoException {
        ClientResource resource = new ClientResource("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/parents");
        resource.bindArgument("org_id", orgId);
        resource.bindArgument("node_id", nodeId);
        try {
            return resource.get(ParentNodes.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
