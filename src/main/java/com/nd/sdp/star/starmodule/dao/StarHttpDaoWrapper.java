package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

/**
 * A StarHttpDao that hands every request to another; subclasses change doRequest only.
 */
public class StarHttpDaoWrapper implements StarHttpDao {
    private final StarHttpDao baseDao;

    public StarHttpDaoWrapper(StarHttpDao baseDao) {
        this.baseDao = baseDao;
    }

    @Override
    public <T> T doRequest(RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> cls)
            throws Exception {
        return baseDao.doRequest(type, uri, data, param, cls);
    }

    @Override
    public <T> T doGet(String uri, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.GET, uri, null, param, cls);
    }

    @Override
    public <T> T doPost(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.POST, uri, data, param, cls);
    }

    @Override
    public <T> T doPut(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.PUT, uri, data, param, cls);
    }

    @Override
    public <T> T doDelete(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.DELETE, uri, data, param, cls);
    }
}
