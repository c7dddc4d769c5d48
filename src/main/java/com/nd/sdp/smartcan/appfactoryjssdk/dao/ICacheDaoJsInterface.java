package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * A cache DAO as pages use it: list pages, one object, clearing the caches; each call answers
 * through the page's context.
 */
public interface ICacheDaoJsInterface {

    void list(INativeContext context, JSONObject paramJson);

    void nextPage(INativeContext context, JSONObject paramJson);

    void get(INativeContext context, JSONObject paramJson);

    void clearListCache(INativeContext context, JSONObject paramJson);

    void clearDetailCache(INativeContext context, JSONObject paramJson);

    String getTraceId();
}
