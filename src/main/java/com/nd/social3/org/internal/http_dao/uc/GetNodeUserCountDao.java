package com.nd.social3.org.internal.http_dao.uc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The number of users of an organisation (node 0) or a node, from the user center.
 */
public class GetNodeUserCountDao {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserCount {
        @JsonProperty("user_amount")
        private long userCount;

        public long getUserCount() {
            return userCount;
        }
    }

    public UserCount get(long orgId, long nodeId, boolean force) throws DaoException {
        ClientResource resource = new ClientResource(nodeId == 0
                ? "${UCBaseUrl}organizations/${org_id}/users/actions/count"
                : "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/count");
        resource.bindArgument("org_id", orgId);
        resource.bindArgument("node_id", nodeId);
        try {
            return resource.get(UserCount.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
