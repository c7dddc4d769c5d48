package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.dao.user.ForumImageSessionDao;
import com.nd.android.forum.service.IForumUserService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 帖子图片接口类
 * 
 */
public class ForumUserService implements IForumUserService {

    public ForumUserService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ForumImageSession getImageSession() throws DaoException {
        // A new DAO is created on every call, and the session is always fetched from the server
        // without caching.
        return new ForumImageSessionDao().getImageSession();
    }
}
