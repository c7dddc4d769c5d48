package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.android.forum.dao.counter.ForumCounterDao;
import com.nd.android.forum.service.IForumCounterService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 计数器相关接口类
 * 
 */
public class ForumCounterService implements IForumCounterService {

    public ForumCounterService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ForumUnreadCounter getUnreadCounter() throws DaoException {
        // A new DAO is created on every call, so no state is kept between calls.
        return new ForumCounterDao().getUnreadCounter();
    }
}
