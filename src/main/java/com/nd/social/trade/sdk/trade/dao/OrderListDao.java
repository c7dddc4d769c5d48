/*
 * Fetches one page of the orders/my list. getMyOrderList writes ${name} placeholders into the
 * query string, puts the values into a map under the same names, and hands both to the RestDao get
 * call. Filter and sort clauses are added only when the request supplies them.
 */
package com.nd.social.trade.sdk.trade.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.TradeConfig;
import com.nd.social.trade.sdk.trade.bean.OrderInfoList;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;
import com.nd.social.trade.sdk.trade.bean.request.OrderListRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单列表
 *
 */
public class OrderListDao extends RestDao<String> {

    public OrderListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return TradeConfig.TRADE_BASE_URL;
    }

    private StringBuilder getResourceUri(TradeConfigParam param){
        StringBuilder sb=new StringBuilder(getResourceUri());
        sb.append(param.getBizType());
        return sb;
    }

    /**
     * 获取特定订单列表信息
     * @param param
     * @param requestParam
     * @return
     * @throws DaoException
     */
    public OrderInfoList getMyOrderList(TradeConfigParam param, OrderListRequestParam requestParam) throws DaoException {
        // Paging is part of every request, and $count=false is fixed in the string.
        String uri=getResourceUri(param).append("/orders/my?$count=false&$offset=${offset}&$limit=${limit}").toString();

        Map<String,Object> params=new HashMap<>();
        params.put("offset",requestParam.getOffset());
        params.put("limit",requestParam.getLimit());

        String filter=requestParam.getFilter();
        String orderBy=requestParam.getOrder();
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the filter
        // clause out. A present value is percent-encoded with Uri.encode before it goes into the
        // map.
        if(!TextUtils.isEmpty(requestParam.getFilter())){
            uri+="&$filter=${filter}";
            params.put("filter", Uri.encode(filter));
        }

        if(!TextUtils.isEmpty(requestParam.getOrder())){
            // The map key is orderby, which matches the placeholder, even though the request
            // getter is named getOrder.
            uri+="&$orderby=${orderby}";
            params.put("orderby", Uri.encode(orderBy));
        }
        return get(uri, params, OrderInfoList.class);
    }

}
