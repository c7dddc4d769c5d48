package com.nd.android.forum.service;

import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 计数器相关接口
 * 
 */
public interface IForumCounterService {
    /**
     * 获得未读数
     * @return 未读计数
     * @throws DaoException Dao异常
     */
    public ForumUnreadCounter getUnreadCounter() throws DaoException;
}
