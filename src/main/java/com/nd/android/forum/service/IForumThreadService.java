package com.nd.android.forum.service;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 回帖接口类
 * 
 */
public interface IForumThreadService {

    /**
     * 获取本话题回复列表
     * @param threadIds 回帖ID集合
     * @return 回帖信息列表
     * @throws DaoException Dao异常
     */
    ForumThreadList getThreadList(List<String> threadIds) throws DaoException;

    /**
     * 新建/回复话题
     * 
     * @param threadParam 回帖信息
     * @return 话题回复信息列表
     * @throws DaoException Dao异常
     */
    ForumThreadInfo createThread(ForumThreadParam threadParam) throws DaoException;

    /**
     * 删除话题回复
     * 
     * @param threadId 回帖ID
     * @return 话题回复信息列表
     * @throws DaoException Dao异常
     */
    ForumThreadInfo deleteThread(String threadId) throws DaoException;

    /**
     * 获取帖子回帖(评论)列表(按时间排序,最新的在前面)
     * 
     * @param postId 帖子ID
     * @param _nowtime 时间戳
     * @param _size 最大个数
     * @param _nocache 是否不使用缓存
     * @return 回帖信息列表
     * @throws DaoException Dao异常
     */
    public ForumThreadList getPostThreadList(String postId, long _nowtime, int _size, boolean _nocache)
            throws DaoException;

    /**
     * 获取回复我的回帖列表
     */
	public ForumThreadList getPostReplyMeThreadList(long _nowtime, int _size,
			boolean _nocache) throws DaoException;
}
