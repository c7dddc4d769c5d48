/*
 * Implements the service by handing each call to a new ForbidSetDao and returning its result
 * unchanged. No state is kept between calls, and any DaoException from the request passes straight
 * to the caller.
 */
package com.nd.android.censorsdk.service.imp;

import com.nd.android.censorsdk.bean.ForbidDetailBean;
import com.nd.android.censorsdk.bean.ForbidSettingList;
import com.nd.android.censorsdk.dao.ForbidSetDao;
import com.nd.android.censorsdk.service.ForbidSetService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 敏感设置Service 实现类
 */
public class ForbidSetServiceImp implements ForbidSetService {
    public ForbidSetServiceImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取敏感设置
     * @param wordType 类型码
     * @return 敏感设置类型及处理方式
     * @throws DaoException
     */
    @Override
    public ForbidSettingList getForbidSetting(String wordType) throws DaoException {
        // A fresh DAO per call means nothing is cached here, and every call makes its own request.
        ForbidSetDao forbidSetDao = new ForbidSetDao();
        return forbidSetDao.getForbidSetting(wordType);
    }

    /**
     * 获取敏感词详细列表
     * @param version 本地版本号
     * @return 敏感词的详细列表
     * @throws DaoException
     */
    @Override
    public ForbidDetailBean getForbidDetailList(long version) throws DaoException {
        ForbidSetDao forbidSetDao = new ForbidSetDao();
        return forbidSetDao.getForbidDetailList(version);
    }
}
