/*
 * Sends the order REST calls for one business type. Each public method builds a URI from the trade
 * base URL, the bizType of the passed TradeConfigParam and a path, then issues a GET or POST
 * through the inherited RestDao helpers, typed to a bean class. A DaoException from the request
 * goes to the caller.
 */
package com.nd.social.trade.sdk.trade.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.TradeConfig;
import com.nd.social.trade.sdk.trade.bean.DeliverInfo;
import com.nd.social.trade.sdk.trade.bean.OrderInfo;
import com.nd.social.trade.sdk.trade.bean.OrderPostResult;
import com.nd.social.trade.sdk.trade.bean.PayVoucher;
import com.nd.social.trade.sdk.trade.bean.ServerInfo;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;

import java.text.MessageFormat;

/**
 * 订单下单接口
 *
 */
public class OrderDao extends RestDao<String> {

    public OrderDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return TradeConfig.TRADE_BASE_URL;
    }

    /**
     * Builds a fresh StringBuilder on each call, so a method can append its path without touching
     * any other URI. The bizType is appended with no separator: base B and bizType X give BX, so
     * any slash must come from one of them.
     */
    private StringBuilder getResourceUri(TradeConfigParam param){
        StringBuilder sb=new StringBuilder(getResourceUri());
        sb.append(param.getBizType());
        return sb;
    }

    /**
     * 获取服务端信息
     * @param param
     * @return
     * @throws DaoException
     */
    public ServerInfo getServerInfo(TradeConfigParam param) throws DaoException {
        StringBuilder uri=getResourceUri(param).append("/ping");
        return get(uri.toString(), null, ServerInfo.class);
    }

    /**
     * 获取支付凭证
     * @param param
     * @param orderId 订单Id
     * @return
     * @throws DaoException
     */
    public PayVoucher getPayVoucher(TradeConfigParam param, String orderId) throws DaoException {
        // MessageFormat inserts the order id as text, so id "42" gives /pay/42, and a null id
        // gives /pay/null.
        StringBuilder uri=getResourceUri(param).append(MessageFormat.format("/pay/{0}", orderId));
        return post(uri.toString(), null, null, PayVoucher.class);
    }

    /**
     * 用户点击了确认收货的操作
     * @param param
     * @param orderId 订单Id
     * @return
     * @throws DaoException
     */
    public DeliverInfo doReceiveGood(TradeConfigParam param, String orderId) throws DaoException {
        // The path sits under deliveries rather than orders, but it is keyed by the order id.
        StringBuilder uri=getResourceUri(param).append(MessageFormat.format("/deliveries/{0}/receive", orderId));
        return post(uri.toString(), null, null, DeliverInfo.class);
    }

    /**
     * 获取特定订单的内容
     * @param param
     * @param orderId 订单Id
     * @return
     * @throws DaoException
     */
    public OrderInfo getOrderInfo(TradeConfigParam param, String orderId) throws DaoException {
        StringBuilder uri=getResourceUri(param).append(MessageFormat.format("/orders/{0}", orderId));
        return get(uri.toString(), null, OrderInfo.class);
    }

    /**
     * 创建订单
     * @param param
     * @param orderDetail 订单信息
     * @return
     * @throws DaoException
     */
    public OrderPostResult createOrder(TradeConfigParam param, OrderInfo orderDetail) throws DaoException {
        StringBuilder uri=getResourceUri(param).append("/orders");
        // The order bean is sent as the POST body, and the reply is read as an OrderPostResult,
        // not as an OrderInfo.
        return post(uri.toString(), orderDetail, null, OrderPostResult.class);
    }

}
