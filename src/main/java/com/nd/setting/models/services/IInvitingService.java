package com.nd.setting.models.services;

import com.nd.setting.models.bean.InvitingInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 邀请功能服务层接口
 *
 */
public interface IInvitingService {

    /**
     * 获取邀请功能信息
     * @param role 用户角色
     * @param ignoreCache 是否忽略缓存
     * @return 邀请功能信息
     * @throws DaoException
     */
    InvitingInfo fetchInvitingInfo(String role, boolean ignoreCache) throws DaoException;

}
