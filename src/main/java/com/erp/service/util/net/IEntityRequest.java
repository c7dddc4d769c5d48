package com.erp.service.util.net;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A request whose answer is read as a JSON entity or a list of them.
 */
public interface IEntityRequest {
    <T> T sendForEntity(String url, List<NameValuePair> params, Object entity, String method, Class<T> clazz) throws Exception;

    <T> List<T> sendForEntityList(String url, List<NameValuePair> params, Object entity, String method, Class<T> clazz) throws Exception;
}
