package com.nd.module_birthdaywishes.sdk.session;

import com.nd.module_birthdaywishes.model.Session;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 内容服务会话（上传祝福的图片、录音、视频用）：取过的会话在过期前一直用，过期或没有时向祝福服务再取
 */
public final class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();

    private Session mSession;

    private SessionHolder() {
    }

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Session getSession() throws DaoException {
        if (mSession == null || mSession.expireAt <= System.currentTimeMillis()) {
            mSession = new SessionDao().post(null, null, Session.class);
        }
        return mSession;
    }
}
