package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IUserHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The white lists on the remind server (base address/whitelists/{biz_code}/users) of the
 * signed-in user.
 */
public class UserHttpServiceImpl extends RestDao<UserBriefInfoList> implements IUserHttpService {

    private final String mBaseUrl;

    public UserHttpServiceImpl(String pBaseUrl) {
        mBaseUrl = pBaseUrl;
    }

    @Override
    protected String getResourceUri() {
        return mBaseUrl + "/whitelists/${biz_code}/users";
    }

    @Override
    public UserBriefInfoList getWhiteUsers(String pBizCode, int pOffset, int pSize) throws DaoException {
        Map<String, Object> params = biz(pBizCode);
        params.put("offset", pOffset);
        params.put("limit", pSize);
        return get(getResourceUri() + "?offset=${offset}&limit=${limit}", params, UserBriefInfoList.class);
    }

    @Override
    public UserBriefInfoList addWhiteUsers(String pBizCode, List<Long> pUserIDs) throws DaoException {
        return post(getResourceUri(), pUserIDs, biz(pBizCode), UserBriefInfoList.class);
    }

    @Override
    public UserBriefInfoList delWhiteUsers(String pBizCode, List<Long> pUserIDs) throws DaoException {
        return put(getResourceUri() + "/actions/remove", pUserIDs, biz(pBizCode), UserBriefInfoList.class);
    }

    private static Map<String, Object> biz(String pBizCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("biz_code", pBizCode);
        return params;
    }
}
