package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the full data of an institution (as of a time) lies in the content service.
 */
public class GetFullDataDao {
    private static final String URL = "${OrgBaseUrl}/instances/${inst_id}/full_data?time=${time}";

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("dentry_id")
        private String dentryId;
        @JsonProperty("time")
        private long time;

        public String getDentryId() {
            return dentryId;
        }

        public long getTime() {
            return time;
        }
    }

    public Result get(long instId, long time) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("inst_id", instId);
        args.put("time", time);
        return OrgRequest.get(URL, args, Result.class);
    }
}
