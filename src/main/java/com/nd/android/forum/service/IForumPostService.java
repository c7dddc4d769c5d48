package com.nd.android.forum.service;

import com.nd.android.forum.bean.counter.ForumPostCounterList;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostItemList;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 帖子信息接口类
 * 
 */
public interface IForumPostService {


    /**
     * 获取帖子详细信息
     * @param postId 帖子ID
     * @return 帖子详细信息
     * @throws DaoException Dao异常
     */
    ForumPostInfo getPostDetail(String postId) throws DaoException;

    /**
     * 获取帖子详细信息列表
     * @param ids 帖子ID列表
     * @return 帖子简单信息列表
     * @throws DaoException Dao异常
     */
    ForumPostList getPostDetailList(List<String> ids) throws DaoException;

    /**
     *    获取帖子简单信息列表(按时间排序,最新的在前面,数据缓存)
     * @param sectionId 版块ID
     * @param lastTime 最后值(时间)
     * @param size 最大个数
     * @param forceRefresh 是否强刷
     * @return 帖子简单信息列表
     * @throws DaoException Dao异常
     */
    ForumPostList getSectionPostList(String sectionId, long lastTime, int size, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取帖子简单信息列表(按页排序,分页从1开始,数据缓存)
     * @param sectionId 版块ID
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 帖子简单信息列表
     * @throws DaoException Dao异常
     */
    ForumPostList getSectionPostList(String sectionId, int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取帖子回复和评价数目
     * @param postIds 帖子id集合
     * @return 帖子及回复数组
     * @throws DaoException Dao异常
     */
    ForumPostCounterList getPostCounterList(List<String> postIds) throws DaoException;

    /**
     * 创建话题
     * @param postInfo 话题信息
     * @return 话题信息
     * @throws DaoException Dao异常
     */
    ForumPostInfo createPost(ForumPostParam postInfo) throws DaoException;

    /**
     * 删除话题
     * @param postId 话题ID
     * @return 话题信息
     * @throws DaoException Dao异常
     */
    ForumPostInfo deletePost(String postId) throws DaoException;

    /**
     * 获取话题列表——订阅贴（数据缓存） <br/>
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param lastTime 最后一条数据的时间戳
     * @param pageSize 每页记录数
     * @param forceRefresh 是否强刷
     * @return 话题信息列表
     * @throws DaoException Dao异常
     */
    ForumPostList getMyRssPostList(long lastTime, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取话题列表——活动贴（数据缓存） <br/>
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 话题列表
     * @throws DaoException Dao异常
     */
    ForumPostList getMyThreadJoinPostList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取话题列表——我的贴（数据缓存） <br/>
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 话题列表
     * @throws DaoException Dao异常
     */
    ForumPostList getMyPostList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取话题列表——首页热贴精选（数据缓存）<br/>
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param sectionId 版块ID
     * @param cityId 城市ID
     * @param lastTime 最后一条数据的时间戳
     * @param pageSize 每页记录数
     * @param forceRefresh 是否强刷
     * @return 话题信息列表
     * @throws DaoException Dao异常
     */
    ForumPostList getCityPostList(String  sectionId, String cityId, long lastTime, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取搜索结果列表信息
     * @param key 搜索key
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 搜索结果
     * @throws DaoException Dao异常
     */
    ForumPostItemList getPostListByKey(String key, int pageIndex,
            int pageSize, boolean forceRefresh) throws DaoException;

    /**
     * 置顶话题 <br/>
     * 先判断是否有操作权，有操作权才进行置顶话题，如返回成功，操作缓存的帖子
     * @param postId 话题ID
     * @return 话题信息
     * @throws DaoException Dao异常
     */
    public ForumPostInfo topPost(String postId) throws DaoException;

    /**
     * 取消置顶话题 <br/>
     * 先判断是否有操作权，有操作权才进行取消置顶话题，如返回成功，操作缓存的帖子
     * @param postId 话题ID
     * @return 话题信息
     * @throws DaoException Dao异常
     */
    public ForumPostInfo cancelTopPost(String postId) throws DaoException;

    /**
     * 推荐话题 <br/>
     *   先判断是否有操作权，有操作权才进行推荐话题，如返回成功，操作缓存的帖子
     * @param postId 话题ID
     * @return 话题信息
     * @throws DaoException Dao异常
     */
    public ForumPostInfo recommandPost(String postId) throws DaoException;

    /**
     *  取消推荐话题 <br/>
     *  先判断是否有操作权，有操作权才进行取消推荐话题，如返回成功，操作缓存的帖子
     * @param postId 话题ID
     * @return 话题信息
     * @throws DaoException Dao异常
     */
    public ForumPostInfo cancelRecommandPost(String postId) throws DaoException;

    /**
     * 举报帖子
     * @param reportParam 举报信息
     * @return 帖子ID
     * @throws DaoException Dao异常
     */
    public ForumReportInfo reportPost(ForumReportParam reportParam) throws DaoException;
}
