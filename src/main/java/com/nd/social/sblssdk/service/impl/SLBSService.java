/*
 * Implements the real-time location service by passing each call straight to one SLBSDao created
 * together with the service. It returns the DAO's result as it is and lets any DaoException
 * propagate unchanged. No argument is checked, converted or cached here, so null handling, paging
 * and request building are whatever the DAO does. Each SLBSService instance owns its own DAO.
 */
package com.nd.social.sblssdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserStatus;
import com.nd.social.sblssdk.bean.UserTraceList;
import com.nd.social.sblssdk.dao.SLBSDao;
import com.nd.social.sblssdk.service.ISLBSService;

import java.util.List;

/**
 * 实时位置服务实现
 */
public class SLBSService implements ISLBSService {

    /**
     * Assigned once in the constructor and never replaced, so every call on this instance goes
     * through the same DAO.
     */
    private SLBSDao mDao;

    public SLBSService() {
        mDao = new SLBSDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ShareStatus getShareStatus(String imId, String areaCode) throws DaoException {
        return mDao.getShareStatus(imId, areaCode);
    }

    @Override
    public ShareInfo joinShareLocation(String imId, String areaCode, List<String> users, LocationPoint point, boolean force) throws DaoException {
        return mDao.joinShareLocation(imId, areaCode, users, point, force);
    }

    /**
     * This overload has no address; it calls the DAO's matching three-argument method rather than
     * passing a null address to the four-argument one.
     */
    @Override
    public ShareLocationInfo uploadShareLocation(String slbsId, boolean fetch, LocationPoint point) throws DaoException {
        return mDao.uploadShareLocation(slbsId, fetch, point);
    }

    @Override
    public ShareLocationInfo uploadShareLocation(String slbsId, boolean fetch, LocationPoint point, String address) throws DaoException {
        return mDao.uploadShareLocation(slbsId, fetch, point, address);
    }

    @Override
    public ShareLocationInfo getShareLocation(String slbsId) throws DaoException {
        return mDao.getShareLocation(slbsId);
    }

    @Override
    public UserStatus exitShareLocation(String slbsId) throws DaoException {
        return mDao.exitShareLocation(slbsId);
    }

    /**
     * offset and limit reach the DAO exactly as given, and begin and end stay strings, with no
     * date parsing here.
     */
    @Override
    public UserTraceList getUserTraceList(int offset, int limit, String user, String begin, String end) throws DaoException {
        return mDao.getUserTraceList(offset, limit, user, begin, end);
    }

    @Override
    public UserInfo getUserInfo(String userId) throws DaoException {
        return mDao.getUserInfo(userId);
    }
}
