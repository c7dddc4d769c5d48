package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The remind server's reminds.
 */
public interface IRemindHttpService {

    RemindResult create(CreateRemindBean pBean) throws DaoException;

    RemindBean get(String pRemindID) throws DaoException;

    /** The reminds of a business that the current user sent. */
    List<RemindBean> getCreated(String pBizCode, int pOffset, int pLimit) throws DaoException;

    /** The reminds of a business sent to the current user. */
    List<RemindBean> getReceived(String pBizCode, int pOffset, int pLimit) throws DaoException;

    void modify(String pRemindID, String pTitle, List<BaseAlarmContent> pContents,
                List<BaseRemindStrategy> pStrategies) throws DaoException;

    void pause(String pRemindID) throws DaoException;

    void restart(String pRemindID) throws DaoException;

    void finish(String pRemindID) throws DaoException;

    void rollback(String pRemindID) throws DaoException;

    void delete(String pRemindID) throws DaoException;
}
