package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.ForumThreadDao;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.IForumThreadService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 回帖接口实现: each call goes to the server through ForumThreadDao.
 */
public class ForumThreadService implements IForumThreadService {

    @Override
    public ForumThreadList getThreadList(List<String> threadIds) throws DaoException {
        return new ForumThreadDao().getThreadList(threadIds);
    }

    @Override
    public ForumThreadInfo createThread(ForumThreadParam threadParam) throws DaoException {
        return new ForumThreadDao().createThread(threadParam);
    }

    @Override
    public ForumThreadInfo deleteThread(String threadId) throws DaoException {
        return new ForumThreadDao().deleteThread(threadId);
    }

    @Override
    public ForumThreadList getPostThreadList(String postId, long _nowtime, int _size, boolean _nocache)
            throws DaoException {
        return new ForumThreadDao().getPostThreadList(postId, _nowtime, _size, true);
    }

    @Override
    public ForumThreadList getPostReplyMeThreadList(long _nowtime, int _size, boolean _nocache) throws DaoException {
        return new ForumThreadDao().getPostReplyMeThreadList(_nowtime, _size, true);
    }
}
