/*
 * Points the REST DAO for Session at the album base URL with "/session" appended, re-read from
 * CloudalbumConfig on each call.
 */
package com.nd.module_cloudalbum.sdk.session;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.smartcan.frame.dao.RestDao;

public class SessionDao extends RestDao<Session> {
    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/session";
    }
}
