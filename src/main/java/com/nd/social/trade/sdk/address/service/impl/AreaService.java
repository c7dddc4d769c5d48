/*
 * Implements IAreaService by delegating each area lookup to a new AreaDao.
 */
package com.nd.social.trade.sdk.address.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.dao.AreaDao;
import com.nd.social.trade.sdk.address.service.IAreaService;

public class AreaService implements IAreaService {
    public AreaService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得行政区域列表
     *
     * @param code 省或市的code（如果要获取省列表，此处code为空；如果要获取某个省市下的市列表，此处code传入当前省的code）
     * @param p    地址业务类型
     * @return AreaList
     * @throws DaoException
     */
    @Override
    public AreaList getAreaList(String code, ParamObj p) throws DaoException {
        // A fresh AreaDao per call keeps no state between requests; code and p pass through
        // unchanged, and AreaDao puts code into the filter and falls back to auction when p gives
        // no business type.
        AreaDao dao = new AreaDao();
        return dao.getAreaList(code, p);
    }
}
