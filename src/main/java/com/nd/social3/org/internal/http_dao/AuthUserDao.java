package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.ValidInfoInternal;

/**
 * Asks the organisation service who the logged-in user is there (its institution and node).
 */
public class AuthUserDao {
    private static final String URL = "${OrgBaseUrl}/users/actions/auth";

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ParamAuthInfo {
        @JsonProperty("app_id")
        private final String appId;
        @JsonProperty("inst_id")
        private final Long instId;
        @JsonProperty("node_id")
        private final Long nodeId;
        @JsonProperty("user_id")
        private final Long uid;
        @JsonProperty("org_name")
        private final String orgName;
        @JsonProperty("realm")
        private final String realm;

        public ParamAuthInfo(String appId, Long instId, Long nodeId, Long uid, String orgName, String realm) {
            this.appId = appId;
            this.instId = instId;
            this.nodeId = nodeId;
            this.uid = uid;
            this.orgName = orgName;
            this.realm = realm;
        }
    }

    public ValidInfoInternal authUser(ParamAuthInfo param) throws DaoException {
        return OrgRequest.post(URL, null, MultiGetNodeInfosDao.json(param), ValidInfoInternal.class);
    }
}
