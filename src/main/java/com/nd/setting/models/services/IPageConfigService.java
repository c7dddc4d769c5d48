package com.nd.setting.models.services;

import com.nd.setting.models.bean.SettingPage;
import com.nd.setting.models.bean.SettingPageIdentifier;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 页面配置相关的服务层接口
 * 
 */
public interface IPageConfigService {

    /**
     * 获取页面配置信息
     * 
     * @param uid 个人id
     * @param pageIdentifier 配置项页面标识
     * @param ignoreCache 是否忽略缓存
     * @return 配置项信息
     * @throws DaoException
     */
    SettingPage fetchSettingPage(long uid, SettingPageIdentifier pageIdentifier, boolean ignoreCache) throws DaoException;

    /**
     * 获取根页面配置信息
     * 
     * @param uid 个人id
     * @param ignoreCache 是否忽略缓存
     * @return 配置项信息
     * @throws DaoException
     */
    SettingPage fetchRootSettingPage(long uid, boolean ignoreCache) throws DaoException;

    /**
     * 获取子页面配置信息
     * 
     * @param uid 个人id
     * @param pageName 页面名
     * @param ignoreCache 是否忽略缓存
     * @return 配置项信息
     * @throws DaoException
     */
    SettingPage fetchChildSettingPage(long uid, String pageName, boolean ignoreCache) throws DaoException;
}
