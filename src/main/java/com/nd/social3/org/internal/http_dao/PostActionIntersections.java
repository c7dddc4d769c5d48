package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The node paths two organisation users share.
 */
public class PostActionIntersections {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/users/actions/intersections";

    @JsonInclude(JsonInclude.Include.NON_NULL)
    static class Param {
        @JsonProperty("user_id1")
        final long uid1;
        @JsonProperty("user_id2")
        final long uid2;
        @JsonProperty("user_id")
        final String uid;

        Param(long uid1, long uid2, String uid) {
            this.uid1 = uid1;
            this.uid2 = uid2;
            this.uid = uid;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("items")
        public List<List<GetChildNodesDao.NodeTreeInternal>> mNodeTreeInternals = new ArrayList<>();
    }

    public Result multiGet(long instId, long inst1Uid, long inst2Uid, String uid) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        return OrgRequest.post(URL, args, MultiGetNodeInfosDao.json(new Param(inst1Uid, inst2Uid, uid)), Result.class);
    }
}
