package com.nd.smartcan.core.restful;

import java.util.HashMap;
import java.util.Map;

/**
 * The error body a server sends with a failed call: {"code", "message", "request_id", "host_id",
 * "server_time", ...}; the other fields of the body stay reachable through {@link #getExInfo}.
 */
public class ExtraErrorInfo {

    private String mCode;
    private String mMessage;
    private String mID;
    private String mHost;
    private String mServerTime;
    private Map<String, Object> mExInfo;
    private String mJson;

    public ExtraErrorInfo(String code, String message, String id, String host, String serverTime,
                          Map<String, Object> exInfo) {
        mCode = code;
        mMessage = message;
        mID = id;
        mHost = host;
        mServerTime = serverTime;
        mExInfo = exInfo == null ? new HashMap<String, Object>() : exInfo;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getID() {
        return mID;
    }

    public String getHost() {
        return mHost;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public Object getExInfo(String key) {
        return mExInfo.get(key);
    }

    public Map<String, Object> getExInfo() {
        return mExInfo;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        mJson = json;
    }

    @Override
    public String toString() {
        return "ExtraErrorInfo{code=" + mCode + ", message=" + mMessage + ", id=" + mID + ", host=" + mHost
                + ", serverTime=" + mServerTime + "}";
    }
}
