package com.nd.android.forum.service;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 版块关注信息接口类
 * 
 */
public interface IForumSubscribeService {
    /**
     *  获取本版块成员列表 <br/>
     *  先判断缓存，缓存过期或者强制刷新的情况下，调用服务端刷新
     * @param sectionId 版块ID
     * @param pageIndex 当前页号
     * @param pageSize 页面大小
     * @param forceRefresh 是否强刷新
     * @return 本版块成员列表
     * @throws DaoException Dao异常
     */
    ForumSectionUserList getSectionMemberList(String sectionId, int pageIndex, int pageSize , boolean forceRefresh)
    throws DaoException;

    /**
     * 修改用户版块内角色<br/>
     * 先判断是否有操作权，有操作权才进行修改用户角色，如返回成功，操作缓存的版块成员
     * @param sectionId 版块ID
     * @param uid 用户uid
     * @param updateRole 更新角色
     * @return 该用户在该版块内角色信息
     * @throws DaoException Dao异常
     */
    ForumSectionUserInfo editSectionMemberRole(String sectionId, long uid, int updateRole)
    throws DaoException;

    /**
     * 关注版块 <br/>
     * 先判断是否有操作权，有操作权才进行关注板块，如返回成功，操作缓存的版块信息
     * @param sectionId 版块ID
     * @return 该用户在该版块内角色信息
     * @throws DaoException Dao异常
     */
    ForumSectionUserInfo followSection(String sectionId) throws DaoException;

    /**
     * 取消关注版块<br/>
     * 先判断是否有操作权，有操作权才进行取消关注板块，如返回成功，操作缓存的版块信息
     * @param sectionId 版块ID
     * @return 该用户在该版块内角色信息
     * @throws DaoException Dao异常
     */
    ForumSectionUserInfo unFollowSection(String sectionId) throws DaoException;
}
