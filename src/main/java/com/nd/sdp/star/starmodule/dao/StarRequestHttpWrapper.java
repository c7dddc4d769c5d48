package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * An HTTP request: without a network it fails at once with the code "APP/NO_NETWORK".
 */
class StarRequestHttpWrapper<T> extends StarRequest<T> {
    private final StarRequest<T> request;

    StarRequestHttpWrapper(StarRequest<T> request) {
        this.request = request;
    }

    @Override
    public T execute() throws Exception {
        if (AppContextUtils.getContext() != null && !Tools.isNetworkAvailable(AppContextUtils.getContext())) {
            throw new ResourceException(new Status(1001),
                    new ExtraErrorInfo("APP/NO_NETWORK", null, null, null, null, null));
        }
        return request.execute();
    }

    @Override
    public StarHttpDao getDao() {
        return request.getDao();
    }
}
