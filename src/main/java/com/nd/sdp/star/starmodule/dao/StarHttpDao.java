package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

/**
 * HTTP access of the star commands. A uri holds ${key} placeholders that are filled from the
 * param map; the map's "$headers" entry, a map itself, gives the request headers.
 */
public interface StarHttpDao {

    enum RequestType {
        GET, POST, PUT, PATCH, DELETE
    }

    <T> T doRequest(RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> cls)
            throws Exception;

    <T> T doGet(String uri, Map<String, Object> param, Class<? extends T> cls) throws Exception;

    <T> T doPost(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception;

    <T> T doPut(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception;

    <T> T doDelete(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception;
}
