package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The remind server's white lists: per business, the users whose reminds reach the current user
 * without asking.
 */
public interface IUserHttpService {

    UserBriefInfoList getWhiteUsers(String pBizCode, int pOffset, int pSize) throws DaoException;

    UserBriefInfoList addWhiteUsers(String pBizCode, List<Long> pUserIDs) throws DaoException;

    UserBriefInfoList delWhiteUsers(String pBizCode, List<Long> pUserIDs) throws DaoException;
}
