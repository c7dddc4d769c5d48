package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reminds on the remind server (base address/reminds); the caller is known by its sign-in.
 */
public class RemindHttpServiceImpl extends RestDao<RemindBean> implements IRemindHttpService {

    private final String mBaseUrl;

    public RemindHttpServiceImpl(String pBaseUrl) {
        mBaseUrl = pBaseUrl;
    }

    @Override
    protected String getResourceUri() {
        return mBaseUrl + "/reminds";
    }

    @Override
    public RemindResult create(CreateRemindBean pBean) throws DaoException {
        return post(getResourceUri(), pBean, null, RemindResult.class);
    }

    @Override
    public RemindBean get(String pRemindID) throws DaoException {
        return get(getResourceUri() + "/${remind_id}", id(pRemindID), RemindBean.class);
    }

    @Override
    public List<RemindBean> getCreated(String pBizCode, int pOffset, int pLimit) throws DaoException {
        return getList("/created", pBizCode, pOffset, pLimit);
    }

    @Override
    public List<RemindBean> getReceived(String pBizCode, int pOffset, int pLimit) throws DaoException {
        return getList("/received", pBizCode, pOffset, pLimit);
    }

    private List<RemindBean> getList(String pWhose, String pBizCode, int pOffset, int pLimit) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("biz_code", pBizCode);
        params.put("offset", pOffset);
        params.put("limit", pLimit);
        Map<String, List<RemindBean>> page = get(getResourceUri() + pWhose
                        + "?biz_code=${biz_code}&offset=${offset}&limit=${limit}", params,
                new TypeReference<Map<String, List<RemindBean>>>() {
                });
        return page == null ? null : page.get("items");
    }

    @Override
    public void modify(String pRemindID, String pTitle, List<BaseAlarmContent> pContents,
                       List<BaseRemindStrategy> pStrategies) throws DaoException {
        RemindBean change = new RemindBean();
        change.setTitle(pTitle);
        change.setContents(pContents);
        change.setStrategies(pStrategies);
        put(getResourceUri() + "/${remind_id}", change, id(pRemindID), String.class);
    }

    @Override
    public void pause(String pRemindID) throws DaoException {
        action(pRemindID, "pause");
    }

    @Override
    public void restart(String pRemindID) throws DaoException {
        action(pRemindID, "restart");
    }

    @Override
    public void finish(String pRemindID) throws DaoException {
        action(pRemindID, "finish");
    }

    @Override
    public void rollback(String pRemindID) throws DaoException {
        action(pRemindID, "rollback");
    }

    @Override
    public void delete(String pRemindID) throws DaoException {
        delete(getResourceUri() + "/${remind_id}", id(pRemindID), String.class);
    }

    private void action(String pRemindID, String pAction) throws DaoException {
        put(getResourceUri() + "/${remind_id}/actions/" + pAction, null, id(pRemindID), String.class);
    }

    private static Map<String, Object> id(String pRemindID) {
        Map<String, Object> params = new HashMap<>();
        params.put("remind_id", pRemindID);
        return params;
    }
}
