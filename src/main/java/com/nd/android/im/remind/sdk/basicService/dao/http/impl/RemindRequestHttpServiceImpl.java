package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The remind requests on the remind server (base address/requests) sent to the signed-in user.
 */
public class RemindRequestHttpServiceImpl extends RestDao<RemindRequestBean> implements IRemindRequestHttpService {

    private final String mBaseUrl;

    public RemindRequestHttpServiceImpl(String pBaseUrl) {
        mBaseUrl = pBaseUrl;
    }

    @Override
    protected String getResourceUri() {
        return mBaseUrl + "/requests";
    }

    @Override
    public RemindRequestListBean getRequestList(String pBizCode) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("biz_code", pBizCode);
        return get(getResourceUri() + "?biz_code=${biz_code}", params, RemindRequestListBean.class);
    }

    @Override
    public RemindRequestBean getRequest(String pRequestID) throws DaoException {
        return get(getResourceUri() + "/${request_id}", id(pRequestID), RemindRequestBean.class);
    }

    @Override
    public RemindRequestResult AcceptRequest(String pRequestID) throws DaoException {
        return put(getResourceUri() + "/${request_id}/actions/accept", null, id(pRequestID), RemindRequestResult.class);
    }

    @Override
    public RemindRequestResult RefuseRequest(String pRequestID) throws DaoException {
        return put(getResourceUri() + "/${request_id}/actions/refuse", null, id(pRequestID), RemindRequestResult.class);
    }

    private static Map<String, Object> id(String pRequestID) {
        Map<String, Object> params = new HashMap<>();
        params.put("request_id", pRequestID);
        return params;
    }
}
