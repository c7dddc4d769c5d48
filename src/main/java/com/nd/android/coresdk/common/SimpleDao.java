/*
 * Base class for REST data-access objects bound to a single resource URI supplied by the subclass.
 * Each verb method builds a new ClientResource from getResourceUri and asks it to map the response
 * to T, the entity type taken from the subclass's generic argument. A ResourceException is logged
 * with its URI and rethrown as a DaoException.
 */
package com.nd.android.coresdk.common;

import android.util.Log;

import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public abstract class SimpleDao<T> {

    public SimpleDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Resolved again on every request from the concrete subclass's type argument, using
     * ReflectUtils.
     */
    private Class<T> getEntityClass() {
        return ReflectUtils.getTypicalClass(getClass());
    }

    public T get() throws DaoException {
        // A new ClientResource is built for each call, so request settings never carry over
        // between calls.
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.get(getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }

    public T post(Object data) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.post(data, getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }

    public T patch(Object data) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.patch(data, getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }

    public T put(Object data) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.put(data, getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }

    public void delete() throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            // The entity class is still passed here, but any mapped result is discarded.
            clientResource.delete(getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }

    /**
     * Logs the failing URI and stack trace, then wraps the original exception so callers still
     * have the resource error.
     */
    private DaoException toDaoException(ResourceException e) {
        Log.w(getClass().getSimpleName(), getResourceUri());
        e.printStackTrace();
        return new DaoException(e);
    }

    protected abstract String getResourceUri();

    /**
     * Public access to the URI, since getResourceUri itself is protected.
     */
    public String getUri() {
        return getResourceUri();
    }
}
