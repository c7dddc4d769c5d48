/*
 * Posts a batch of order ids for statistics. The caller's JSON array string is sent as the request
 * body to the bizType's /orders/batch/statistics path. The reply comes back as a raw String for
 * the caller to parse.
 */
package com.nd.social.trade.sdk.trade.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.TradeConfig;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;

/**
 * 查询Dao接口
 *
 */
public class QueryDao extends RestDao<String> {

    public QueryDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return TradeConfig.TRADE_BASE_URL;
    }

    /**
     * Starts a new StringBuilder from the base URL on each call and appends bizType directly,
     * adding no separator.
     */
    private StringBuilder getResourceUri(TradeConfigParam param){
        StringBuilder sb=new StringBuilder(getResourceUri());
        sb.append(param.getBizType());
        return sb;
    }

    /**
     * 获取订单的状态
     * @param param
     * @param orderIds 是一个String，包含有Json数组的字符串
     * @return
     * @throws DaoException
     */
    public String queryStatistics(TradeConfigParam param, String orderIds) throws DaoException {
        StringBuilder uri=getResourceUri(param).append("/orders/batch/statistics");
        return post(uri.toString(), orderIds, null, String.class);
    }

}
