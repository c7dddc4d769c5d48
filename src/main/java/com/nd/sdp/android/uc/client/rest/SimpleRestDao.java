/*
 * RestDao bound to a fixed resource URI whose request methods each build a new
 * ClientResourceAdapter for one Retrofit request and return its Response, passing
 * ResourceException and UnSupportException through unchanged.
 */
package com.nd.sdp.android.uc.client.rest;

import android.support.annotation.NonNull;

import com.nd.sdp.android.uc.client.UcClientInterceptor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;

import retrofit.client.Request;
import retrofit.client.Response;

/**
 * 简化的RestDao对象
 */
public class SimpleRestDao extends RestDao<String> {

    protected String mResourceUri;

    /**
     * objid goes to the superclass; uri is what getResourceUri returns.
     */
    public SimpleRestDao(String objid, @NonNull String uri) {
        super(objid);
        mResourceUri = uri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return mResourceUri;
    }

    /**
     * A null componentName falls back to the adapter's default name.
     */
    public Response request(@NonNull Request request, String componentName)
            throws ResourceException, UnSupportException {
        return new ClientResourceAdapter(request, componentName).request();
    }

    public Response request(@NonNull Request request, String componentName, UcClientInterceptor interceptor)
            throws ResourceException, UnSupportException {
        return new ClientResourceAdapter(request, componentName, interceptor).request();
    }
}
