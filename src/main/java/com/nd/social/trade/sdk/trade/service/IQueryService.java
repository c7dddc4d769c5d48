package com.nd.social.trade.sdk.trade.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;

/**
 * Batch queries take order ids as one JSON array string rather than a list. The result is returned
 * as raw text.
 */
public interface IQueryService {
    /**
     * 使用批量查询接口时，传入的Order是一个String，该字符串包含一个Json数组
     * @param param
     * @param orderIds 包含一个Json数组的字符串
     * @return
     * @throws DaoException
     */
    public String queryStatistics(TradeConfigParam param, String orderIds) throws DaoException;
}
