package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.ServiceTime;

/**
 * The organisation service's clock.
 */
class ServiceTimeDao {
    private static final String URL = "${OrgBaseUrl}/server/time";

    ServiceTime get() throws DaoException {
        return OrgRequest.get(URL, null, ServiceTime.class);
    }
}
