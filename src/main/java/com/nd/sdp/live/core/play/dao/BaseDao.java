/*
 * Base for REST daos that turns the URI a subclass supplies into one synchronous HTTP call per
 * method and parses the body into the dao's generic type argument. Every call builds a new
 * ClientResource from getResourceUri at that moment. Subclasses must therefore set the fields the
 * URI uses before calling get, post, patch, put or delete. Each ResourceException is logged with
 * the URI and rethrown as a DaoException.
 */
package com.nd.sdp.live.core.play.dao;

import android.util.Log;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseDao<T> extends RestDao<T> {

    /**
     * Walks up from the runtime class past non-generic superclasses to the first parameterized one
     * and returns its first type argument. For ChatRoomAccountDao, which extends BaseDao<String>,
     * this gives String.class. It is worked out again on every request.
     */
    protected Class<T> getTargetClass() {
        Class clazz = this.getClass();
        Type type = clazz.getGenericSuperclass();
        while (type instanceof Class) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
            if (clazz == Object.class) {
                break;
            }
        }
        Class<T> t = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        AppDebugUtils.logd(getClass().getSimpleName(), "t=" + t);
        return t;
    }

    private ClientResource getClientResource() {
        // A fresh resource per request, so the URI reflects the subclass fields at the time of the
        // call.
        return new ClientResource(getResourceUri());
    }

    public T get() throws DaoException {
        ClientResource resource = getClientResource();
        try {
            return resource.get(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T post(Object param) throws DaoException {
        ClientResource resource = getClientResource();
        try {
            return resource.post(param, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T patch(Object param) throws DaoException {
        ClientResource resource = getClientResource();
        try {
            return resource.patch(param, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T put(Object param) throws DaoException {
        ClientResource resource = getClientResource();
        try {
            return resource.put(param, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T delete() throws DaoException {
        ClientResource resource = getClientResource();
        try {
            return resource.delete(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    /**
     * Returns the DaoException instead of throwing it, so each caller can write throw
     * processError(e) inside its catch block.
     */
    private DaoException processError(ResourceException e) {
        Log.w(getClass().getSimpleName(), getResourceUri());
        e.printStackTrace();
        return new DaoException(e);
    }

    @Override
    protected abstract String getResourceUri();

    public String getUri() {
        return getResourceUri();
    }

}
