/*
 * Provides one shared TradeService that serves the ITradeService calls by delegating to two DAOs
 * built once in the private constructor: OrderListDao handles the order list and OrderDao handles
 * every other call. Callers pass a TradeConfigParam on each call, and its bizType picks the URL
 * prefix, so the singleton keeps no per-business state.
 */
package com.nd.social.trade.sdk.trade.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.bean.DeliverInfo;
import com.nd.social.trade.sdk.trade.bean.OrderInfo;
import com.nd.social.trade.sdk.trade.bean.OrderInfoList;
import com.nd.social.trade.sdk.trade.bean.OrderPostResult;
import com.nd.social.trade.sdk.trade.bean.PayVoucher;
import com.nd.social.trade.sdk.trade.bean.ServerInfo;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;
import com.nd.social.trade.sdk.trade.bean.request.OrderListRequestParam;
import com.nd.social.trade.sdk.trade.dao.OrderDao;
import com.nd.social.trade.sdk.trade.dao.OrderListDao;
import com.nd.social.trade.sdk.trade.service.ITradeService;

/**
 * 通用Trade业务
 *
 */
public class TradeService implements ITradeService {
    private OrderDao mOrderDao;
    private OrderListDao mOrderListDo;

    /**
     * Creation is deferred until the holder class is first used, and class initialization runs it
     * only once even when several threads race.
     */
    public static TradeService getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private TradeService(){
        // A NoSuchMethodError from either constructor is swallowed. If OrderDao fails,
        // mOrderListDo is never assigned either, so both fields stay null. If only OrderListDao
        // fails, only mOrderListDo stays null.
        try {
            mOrderDao=new OrderDao();
            mOrderListDo=new OrderListDao();
        }catch (NoSuchMethodError e){

        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static class SingletonHolder{
        public static final TradeService INSTANCE=new TradeService();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Override
    public ServerInfo getServerInfo(TradeConfigParam param) throws DaoException {
        return mOrderDao.getServerInfo(param);
    }

    @Override
    public PayVoucher getPayVoucher(TradeConfigParam param, String orderId) throws DaoException {
        return mOrderDao.getPayVoucher(param, orderId);
    }

    @Override
    public DeliverInfo doReceiveGood(TradeConfigParam param, String orderId) throws DaoException {
        return mOrderDao.doReceiveGood(param, orderId);
    }

    @Override
    public OrderInfoList getMyOrderList(TradeConfigParam param, int offset, int limit) throws DaoException {
        // Sets only offset and limit on a new request and passes it to the request-based overload,
        // so both list calls reach the same DAO method.
        OrderListRequestParam requestParam=new OrderListRequestParam();
        requestParam.setOffset(offset);
        requestParam.setLimit(limit);
        return getMyOrderList(param, requestParam);
    }

    @Override
    public OrderInfoList getMyOrderList(TradeConfigParam param, OrderListRequestParam requestParam) throws DaoException {
        return mOrderListDo.getMyOrderList(param, requestParam);
    }

    @Override
    public OrderInfo getOrderInfo(TradeConfigParam param, String orderId) throws DaoException {
        return mOrderDao.getOrderInfo(param, orderId);
    }

    @Override
    public OrderPostResult createOrder(TradeConfigParam param, OrderInfo orderDetail) throws DaoException {
        return mOrderDao.createOrder(param, orderDetail);
    }
}
