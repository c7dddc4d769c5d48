package com.nd.social3.org.internal.di;

import com.nd.ent.ILog;
import com.nd.social3.org.internal.http_dao.HttpDao;

/**
 * What the org SDK's parts are given (OrgModule provides each): its log, the current user and
 * node, the organisation service client, the server clock and the app's settings.
 */
public interface OrgCmp {
    ILog getILog();

    long getCurrentUid();

    long getCurrentNodeId();

    HttpDao getHttpDao();

    /** The server time now (ms). */
    long getFixedTime();

    long getUCOrgId();

    boolean isMigrated();

    String getAppId();

    boolean isVOrg();
}
