package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The alarms on the remind server (base address/alarms); the caller is known by its sign-in.
 */
public class AlarmHttpServiceImpl extends RestDao<AlarmBean> implements IAlarmHttpService {

    private final String mBaseUrl;

    public AlarmHttpServiceImpl(String pBaseUrl) {
        mBaseUrl = pBaseUrl;
    }

    @Override
    protected String getResourceUri() {
        return mBaseUrl + "/alarms";
    }

    @Override
    public AlarmBean getDetail(String pAlarmID) throws DaoException {
        return get(getResourceUri() + "/${alarm_id}", id(pAlarmID), AlarmBean.class);
    }

    @Override
    public AlarmBeanList getReceivedList(int pOffset, int pSize, long pUpdateTime) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", pOffset);
        params.put("limit", pSize);
        params.put("update_time", pUpdateTime);
        return get(getResourceUri() + "/received?offset=${offset}&limit=${limit}&update_time=${update_time}",
                params, AlarmBeanList.class);
    }

    @Override
    public AlarmBeanList getCreatedList(String pBizCode, int pOffset, int pSize) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("biz_code", pBizCode);
        params.put("offset", pOffset);
        params.put("limit", pSize);
        return get(getResourceUri() + "/created?biz_code=${biz_code}&offset=${offset}&limit=${limit}",
                params, AlarmBeanList.class);
    }

    @Override
    public AlarmResult finish(String pAlarmID) throws DaoException {
        return put(getResourceUri() + "/${alarm_id}/actions/finish", null, id(pAlarmID), AlarmResult.class);
    }

    @Override
    public AlarmResult rollback(String pAlarmID) throws DaoException {
        return put(getResourceUri() + "/${alarm_id}/actions/rollback", null, id(pAlarmID), AlarmResult.class);
    }

    @Override
    public void delete(String pAlarmID) throws DaoException {
        delete(getResourceUri() + "/${alarm_id}", id(pAlarmID), String.class);
    }

    private static Map<String, Object> id(String pAlarmID) {
        Map<String, Object> params = new HashMap<>();
        params.put("alarm_id", pAlarmID);
        return params;
    }
}
