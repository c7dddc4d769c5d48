package com.nd.android.forum.service;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSearchList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.dao.section.bean.ForumSectionCreateInfo;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 版块信息接口类
 * 
 */
public interface IForumSectionService {
    /**
     * 获取版块相关信息
     * @param sectionId 版块ID
     * @return 版块相关信息
     * @throws DaoException Dao异常
     */
    ForumSectionInfo getSectionInfo(String sectionId) throws DaoException;

    /**
     * 获取热门版块列表——首页热帖分类（数据缓存）
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 版块列表
     * @throws DaoException Dao异常
     */
    ForumSectionList getHotSectionList(int pageIndex, int pageSize, boolean forceRefresh)
        throws DaoException;

    /**
     * 获取热门版块列表——搜索分类/版块（数据缓存）<br/>
     * 无过滤条件展示热门版块列表,有条件过滤展示分类和标签下的版块
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @param categoryId 分类ID
     * @param tagId 标签ID
     * @return 版块列表
     * @throws DaoException Dao异常
     */
    ForumSectionList getHotSectionList(int pageIndex, int pageSize, boolean forceRefresh,
            String categoryId, String tagId) throws DaoException;

    /**
     * 获取版块列表——我管理的（数据缓存）
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 版块列表
     * @throws DaoException Dao异常
     */
    ForumSectionList getMyManageSectionList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取版块列表——我关注的（数据缓存）
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 版块列表
     * @throws DaoException Dao异常
     */
    ForumSectionList getMyFollowSectionList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取版块列表——热点版块列表（数据缓存）
     * 先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @param forceRefresh 是否强刷
     * @return 版块信息列表
     * @throws DaoException Dao异常
     */
    ForumSearchList getSearchInfoList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException;

    /**
     * 获取版块相关信息
     * @return 版块相关信息
     * @throws DaoException Dao异常
     * @param sectionInfo 版块信息
     */
    ForumSectionInfo getSectionCreateInfo(ForumSectionCreateInfo sectionInfo) throws DaoException;

    /**
     * 创建版块
     * @param sectionParam 版块信息
     * @return 版块相关信息
     * @throws DaoException Dao异常
     */
    ForumSectionInfo createSection(ForumSectionParam sectionParam) throws DaoException;

    /**
     * 编辑版块
     * @param sectionId 版块ID
     * @param sectionParam 版块信息
     * @return 版块相关信息
     * @throws DaoException Dao异常
     */
    ForumSectionInfo editSection(String sectionId, ForumSectionParam sectionParam)
            throws DaoException;

    /**
     * 获取新建时的标签列表
     * 
     * @return 标签列表
     */
    public ForumTagList getTagList(int pageIndex, int pageSize, boolean isHot) throws DaoException;

    /**
     * 获取新建时的标签列表
     * 
     * @return 标签列表
     */
    public ForumTagList getTagList(int pageIndex, int pageSize, String categoryId,
            boolean forceRefresh) throws DaoException;

    /**
     * 获取新建时的分类列表
     * 
     * @return 分类列表
     */
    public ForumCategoryList getCategoryList(int pageIndex, int pageSize, boolean forceRefresh) throws DaoException;

    /**
     * 获取版块列表——全部版块 (数据缓存)
     * <p>
     *     @param categoryId 分类ID
     *     @param pageIndex 页号
     *     @param pageSize 页大小
     *     @param forceRefresh 是否强刷
     *     @return 版块列表
     *     @throws DaoException Dao异常
     */
    public ForumSectionList getSectionListByCategoryId(String categoryId, int pageIndex, int pageSize, boolean forceRefresh) throws DaoException;

    /**
     * 获取版块列表——全部版块 (数据缓存)
     * <p>
     *     @param keyword 搜索关键字
     *     @param categoryId 分类ID
     *     @param pageIndex 页号
     *     @param pageSize 页大小
     *     @param forceRefresh 是否强刷
     *     @return 版块列表
     *     @throws DaoException Dao异常
     */
    public ForumSectionList searchSectionList(String keyword, String categoryId, int pageIndex, int pageSize, boolean forceRefresh) throws DaoException;

    /**
     * 获得缓存的热门版块列表。
     * @param pageIndex 当前分页
     * @return 缓存列表信息
     */
    public ForumSectionList getCacheHotSectionList(long pageIndex);

    /**
     * 保存热门版块数据
     * @param sectionList 当前列表数据
     * @param pageIndex 分页
     */
    public void saveHotSectionList(final ForumSectionList sectionList, long pageIndex);

    /**
     * 清除所有缓存数据
     */
    public void clearCacheHotSectionList(long pageIndex);

}
