package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The remind server's alarms of the current user.
 */
public interface IAlarmHttpService {

    AlarmBean getDetail(String pAlarmID) throws DaoException;

    /** The alarms the user received that changed after the update time, oldest first. */
    AlarmBeanList getReceivedList(int pOffset, int pSize, long pUpdateTime) throws DaoException;

    /** The alarms of a business that the user sent. */
    AlarmBeanList getCreatedList(String pBizCode, int pOffset, int pSize) throws DaoException;

    AlarmResult finish(String pAlarmID) throws DaoException;

    AlarmResult rollback(String pAlarmID) throws DaoException;

    void delete(String pAlarmID) throws DaoException;
}
