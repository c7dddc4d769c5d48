package com.nd.android.forum.service;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 帖子相关接口
 * 
 */
public interface IForumUserService {
    /**
     * 获取上传图片认证信息
     * @return 认证信息
     * @throws DaoException Dao异常
     */
    ForumImageSession getImageSession() throws DaoException;
}
