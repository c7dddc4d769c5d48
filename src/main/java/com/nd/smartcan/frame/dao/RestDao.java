package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

/**
 * Base of the REST data-access objects: calls on an address (by default
 * {@link #getResourceUri()}) through {@link ClientResource}, the params map bound to the
 * address's ${name} places, the body sent as JSON (a String as it is), the answer read into the
 * class or type asked for. A failed call is a {@link DaoException} with the server's status and
 * error body.
 */
public abstract class RestDao<T> {

    public RestDao() {
        this(null);
    }

    /** objId: the id of the object the dao stands for (not used in the calls). */
    public RestDao(String objId) {
    }

    protected abstract String getResourceUri();

    private String mObjId;

    /** The object a call without an address targets: the resource's address, then "/" and this id. */
    public void setObjId(String objId) {
        mObjId = objId;
    }

    // ---- GET ----

    /** The object at the resource's address (then "/" and the set object id), read into T. */
    @SuppressWarnings("unchecked")
    public T get(Map<String, Object> params) throws DaoException {
        return get(mObjId == null ? getResourceUri() : getResourceUri() + "/" + mObjId, params,
                (Class<T>) ReflectHelper.getSuperClassGenericType(getClass(), 0));
    }

    public <R> R get(String url, Map<String, Object> params, Class<R> cls) throws DaoException {
        return get(url, params, cls, null);
    }

    public <R> R get(String url, Map<String, Object> params, Class<R> cls, Map<String, Object> options)
            throws DaoException {
        return read(request(url, params, options, NO_BODY, 0), cls);
    }

    public <R> R get(String url, Map<String, Object> params, TypeReference<R> type) throws DaoException {
        return read(request(url, params, null, NO_BODY, 0), type);
    }

    // ---- POST ----

    public <R> R post(Object data, Map<String, Object> params, Class<R> cls) throws DaoException {
        return post(getResourceUri(), data, params, cls);
    }

    public <R> R post(String url, Object data, Map<String, Object> params, Class<R> cls) throws DaoException {
        return post(url, data, params, cls, null);
    }

    public <R> R post(String url, Object data, Map<String, Object> params, Class<R> cls, Map<String, Object> options)
            throws DaoException {
        return read(request(url, params, options, data, 1), cls);
    }

    public <R> R post(String url, Object data, Map<String, Object> params, TypeReference<R> type)
            throws DaoException {
        return read(request(url, params, null, data, 1), type);
    }

    // ---- PUT ----

    public <R> R put(String url, Object data, Map<String, Object> params, Class<R> cls) throws DaoException {
        return read(request(url, params, null, data, 2), cls);
    }

    public <R> R put(String url, Object data, Map<String, Object> params, TypeReference<R> type)
            throws DaoException {
        return read(request(url, params, null, data, 2), type);
    }

    // ---- PATCH ----

    protected <R> R patch(String url, Map<String, Object> data, Map<String, Object> params, Class<R> cls)
            throws DaoException {
        return read(request(url, params, null, data, 7), cls);
    }

    protected <R> R patch(String url, Map<String, Object> data, Map<String, Object> params, TypeReference<R> type)
            throws DaoException {
        return read(request(url, params, null, data, 7), type);
    }

    // ---- DELETE ----

    public <R> R delete(Map<String, Object> params, Class<R> cls) throws DaoException {
        return delete(mObjId == null ? getResourceUri() : getResourceUri() + "/" + mObjId, params, cls);
    }

    public <R> R delete(String url, Map<String, Object> params, Class<R> cls) throws DaoException {
        return read(request(url, params, null, NO_BODY, 3), cls);
    }

    // ---- the call ----

    private static final Object NO_BODY = new Object();

    private String request(String url, Map<String, Object> params, Map<String, Object> options, Object data,
                           int method) throws DaoException {
        ClientResource resource = new ClientResource(url);
        if (params != null) {
            resource.bindArgument(params);
        }
        if (options != null) {
            resource.setOptions(options);
        }
        try {
            switch (method) {
                case 1:
                    setBody(resource, data);
                    return resource.post();
                case 2:
                    setBody(resource, data);
                    return resource.put();
                case 7:
                    setBody(resource, data);
                    return resource.patch();
                case 3:
                    return resource.delete();
                default:
                    return resource.get();
            }
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private static void setBody(ClientResource resource, Object data) {
        if (data instanceof String) {
            resource.addField((String) data);
        } else if (data != null && data != NO_BODY) {
            resource.addField(data);
        }
    }

    @SuppressWarnings("unchecked")
    private static <R> R read(String response, Class<R> cls) throws DaoException {
        if (response == null || response.length() == 0) {
            return null;
        }
        if (cls == String.class) {
            return (R) response;
        }
        try {
            return ObjectMapperHelper.getObjectMapper().readValue(response, cls);
        } catch (IOException e) {
            throw new DaoException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), e.getMessage());
        }
    }

    private static <R> R read(String response, TypeReference<R> type) throws DaoException {
        if (response == null || response.length() == 0) {
            return null;
        }
        try {
            return ObjectMapperHelper.getObjectMapper().readValue(response, type);
        } catch (IOException e) {
            throw new DaoException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), e.getMessage());
        }
    }
}
