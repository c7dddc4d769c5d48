package com.nd.module_collections.sdk.session;

import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 内容服务会话：每次向收藏服务取一个新的会话（上传、下载在会话过期被拒后再取一次）
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public Session getSession() throws DaoException {
        return CollectionsHttpCom.getSession();
    }
}
