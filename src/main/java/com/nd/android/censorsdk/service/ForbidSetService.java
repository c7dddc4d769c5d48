package com.nd.android.censorsdk.service;

import com.nd.android.censorsdk.bean.ForbidDetailBean;
import com.nd.android.censorsdk.bean.ForbidSettingList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 敏感设置Service接口
 */
public interface ForbidSetService {
    /**获取敏感设置
     * @param wordType 类型码
     * @return 敏感设置类型及处理方式
     * @throws DaoException
     */
    ForbidSettingList getForbidSetting(String wordType) throws DaoException;

    /**
     * 获取敏感词详细列表
     * @param version 本地版本号
     * @return 敏感词的详细列表
     * @throws DaoException
     */
    ForbidDetailBean getForbidDetailList(long version) throws DaoException;
}
