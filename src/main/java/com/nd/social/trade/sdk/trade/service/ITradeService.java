package com.nd.social.trade.sdk.trade.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.bean.DeliverInfo;
import com.nd.social.trade.sdk.trade.bean.OrderInfo;
import com.nd.social.trade.sdk.trade.bean.OrderInfoList;
import com.nd.social.trade.sdk.trade.bean.OrderPostResult;
import com.nd.social.trade.sdk.trade.bean.PayVoucher;
import com.nd.social.trade.sdk.trade.bean.ServerInfo;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;
import com.nd.social.trade.sdk.trade.bean.request.OrderListRequestParam;

/**
 * Every method needs a TradeConfigParam, whose business type selects the server path. Server
 * failures surface as DaoException.
 */
public interface ITradeService {
    /**
     * 获取服务端的信息
     * @param param
     * @return
     * @throws DaoException
     */
    public ServerInfo getServerInfo(TradeConfigParam param) throws DaoException;

    /**
     * 获取支付凭证
     * @param param
     * @param orderId 订单Id
     * @return
     * @throws DaoException
     */
    public PayVoucher getPayVoucher(TradeConfigParam param, String orderId) throws DaoException;


    /**
     * 用户点击了"确认收货"的操作
     * @param param
     * @param orderId 订单的Id
     * @return
     * @throws DaoException
     */
    public DeliverInfo doReceiveGood(TradeConfigParam param, String orderId) throws DaoException;

    /**
     * 获取订单的列表
     * @param param
     * @param offset 偏移量
     * @param limit  单页显示最大数量
     * @return
     * @throws DaoException
     */
    public OrderInfoList getMyOrderList(TradeConfigParam param, int offset, int limit) throws DaoException;

    /**
     * 获取订单的列表
     * @param param
     * @param requestParam 请求参数
     * @return
     * @throws DaoException
     */
    public OrderInfoList getMyOrderList(TradeConfigParam param, OrderListRequestParam requestParam) throws DaoException;

    /**
     * 获取订单的详情
     * @param param
     * @param orderId
     * @return
     * @throws DaoException
     */
    public OrderInfo getOrderInfo(TradeConfigParam param, String orderId) throws DaoException;

    /**
     * 创建订单
     * @param param
     * @param orderDetail
     * @return
     * @throws DaoException
     */
    public OrderPostResult createOrder(TradeConfigParam param, OrderInfo orderDetail) throws DaoException;
}
