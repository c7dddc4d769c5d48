package com.nd.social.trade.sdk.address.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.ParamObj;

/**
 * Looks up areas one level at a time by parent code.
 */
public interface IAreaService {
    /**
     * 获得行政区域列表
     *
     * @param code 省或市的code（如果要获取省列表，此处code为空；如果要获取某个省市下的市列表，此处code传入当前省的code）
     * @param p    地址业务类型
     * @return AreaList
     * @throws DaoException
     */
    AreaList getAreaList(String code, ParamObj p) throws DaoException;
}
