package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several users of an institution in one request (each optionally at a node).
 */
public class MultiGetUserInfosDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/users/actions/query";

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ParamMultiGetUserInfo {
        @JsonProperty("user_id")
        private final long uid;
        @JsonProperty("node_id")
        private final Long nodeId;

        public ParamMultiGetUserInfo(long uid, Long nodeId) {
            this.uid = uid;
            this.nodeId = nodeId;
        }
    }

    public static class ParamsMultiGetUserInfo {
        @JsonProperty("items")
        private final List<ParamMultiGetUserInfo> items;

        public ParamsMultiGetUserInfo(List<ParamMultiGetUserInfo> items) {
            this.items = items;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfoList {
        @JsonProperty("items")
        private List<UserInfoInternal> userInfos = new ArrayList<>();

        public List<UserInfoInternal> getUserInfos() {
            return userInfos;
        }
    }

    public UserInfoList multiGet(long instId, ParamsMultiGetUserInfo params) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        return OrgRequest.post(URL, args, MultiGetNodeInfosDao.json(params), UserInfoList.class);
    }
}
