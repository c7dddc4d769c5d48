package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organisation users an account (auth id) may work as.
 */
public class GetAccountUsers {
    private static final String URL = "${OrgBaseUrl}/accounts/${auth_id}/users?$offset=${offset}&$limit=${limit}";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements AccountUser {
        @JsonProperty("user_id")
        private long uid;
        @JsonProperty("inst_id")
        private long instId;

        @Override
        public long getUid() {
            return uid;
        }

        @Override
        public long getInstId() {
            return instId;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("items")
        public List<Item> items = new ArrayList<>();
    }

    public Result get(long authId, int offset, int limit, boolean force) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("auth_id", authId);
        args.put("offset", offset);
        args.put("limit", limit);
        return OrgRequest.get(URL, args, Result.class);
    }
}
