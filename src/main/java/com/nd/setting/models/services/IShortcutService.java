package com.nd.setting.models.services;

import com.nd.setting.models.bean.ShortcutInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 快捷方式配置相关的服务层接口
 *
 */
public interface IShortcutService {

    /**
     * 获取快捷方式配置信息
     * 
     * @param uid 个人id
     * @param role 角色
     * @param ignoreCache 是否忽略缓存
     * @return 快捷方式配置信息
     * @throws DaoException
     */
    ShortcutInfo fetchShortcutInfo(long uid, String role, boolean ignoreCache) throws DaoException;

}
