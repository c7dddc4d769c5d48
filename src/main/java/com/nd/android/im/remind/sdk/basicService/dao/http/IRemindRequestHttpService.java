package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The remind server's requests to remind the current user, which wait for the user's consent.
 */
public interface IRemindRequestHttpService {

    RemindRequestListBean getRequestList(String pBizCode) throws DaoException;

    RemindRequestBean getRequest(String pRequestID) throws DaoException;

    RemindRequestResult AcceptRequest(String pRequestID) throws DaoException;

    RemindRequestResult RefuseRequest(String pRequestID) throws DaoException;
}
