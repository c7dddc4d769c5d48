package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the increment files of an organization lie in the content service: the service (bucket),
 * the session to download them with and the dentry ids of the user and node files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgSyncData {
    @JsonProperty("service_name")
    private String serviceName;
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("user_dentry_id")
    private String userDentryId;
    @JsonProperty("node_dentry_id")
    private String nodeDentryId;

    public String getServiceName() {
        return serviceName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserDentryId() {
        return userDentryId;
    }

    public String getNodeDentryId() {
        return nodeDentryId;
    }
}
