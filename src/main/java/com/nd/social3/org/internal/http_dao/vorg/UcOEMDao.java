package com.nd.social3.org.internal.http_dao.vorg;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A node of the user center looked up by its id alone, which tells the organisation it belongs to.
 */
public class UcOEMDao {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OemNode {
        @JsonProperty("node_id")
        private long nodeId;
        @JsonProperty("org_id")
        private long orgId;

        public long getNodeId() {
            return nodeId;
        }

        public long getOrgId() {
            return orgId;
        }
    }

    public OemNode get(long nodeId) throws DaoException {
        ClientResource resource = new ClientResource("${UCBaseUrl}orgnodes/${node_id}");
        resource.bindArgument("node_id", nodeId);
        try {
            return resource.get(OemNode.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
