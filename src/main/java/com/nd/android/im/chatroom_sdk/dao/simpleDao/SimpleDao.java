/*
 * Base for REST data access in which a subclass supplies only the resource URI. Each verb method
 * opens a fresh ClientResource on that URI and decodes the reply into the type argument that
 * getTargetClass finds by reflection. Any ResourceException is turned into a DaoException. The URI
 * is requested on every call, and again when an error is logged, so subclasses may build it from
 * their current fields.
 */
package com.nd.android.im.chatroom_sdk.dao.simpleDao;

import android.util.Log;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleDao<T> {
    protected abstract String getResourceUri();

    /**
     * 如果子类是泛型，就需要重写这个方法
     *
     * @return 目标类
     */
    protected Class<T> getTargetClass() {
        // Climbs from the runtime class until it reaches a superclass written with type arguments;
        // for GetSubjectListDao, the first step already sees SimpleDao<GetSubjectResult>.
        Class clz = getClass();
        Type obj = clz.getGenericSuperclass();
        while (obj instanceof Class) {
            clz = clz.getSuperclass();
            obj = clz.getGenericSuperclass();
            if (clz == Object.class) {
                break;
            }
        }

        // Returns the first type argument, GetSubjectResult in that example; when that argument is
        // a type variable, as in a generic subclass, the cast to Class fails, which is why such
        // subclasses must override.
        return ((Class<T>) ((ParameterizedType) obj).getActualTypeArguments()[0]);
    }

    public T get() throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.get(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T post(Object objectRequest) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.post(objectRequest, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T patch(Object objectRequest) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.patch(objectRequest, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T put(Object objectRequest) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.put(objectRequest, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public void delete() throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            // The decoded body is discarded, but the target class is still passed to the client.
            clientResource.delete(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    private DaoException processError(ResourceException e) {
        // Logs the URI under the subclass name and wraps the original exception, so callers keep
        // the cause.
        Log.w(getClass().getSimpleName(), getResourceUri());
        e.printStackTrace();
        return new DaoException(e);
    }


    /**
     * Public view of the protected URI; SimpleObservable uses it as the key when it shares GET
     * requests.
     */
    public String getUri() {
        return getResourceUri();
    }
}
