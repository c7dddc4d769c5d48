/*
 * Implements order operations as thin delegation across three DAOs. OrderDao handles creation,
 * listing, details, cancellation, comments, unread status and shipping fee; OrderFormDao loads
 * order form info; and OrderFeedbackDao lists feedback. List pagers are returned as new
 * OrderListDao or FoshiOrderListDao objects on each call instead of going through a shared DAO. No
 * method checks or transforms its arguments, so ids, amounts and paging values reach the DAOs
 * exactly as given and any DaoException surfaces to the caller.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.FoShiOrderSummary;
import com.nd.android.storesdk.bean.order.FoShiOrderSummaryList;
import com.nd.android.storesdk.bean.order.FoShiUnreadStatus;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderDetailList;
import com.nd.android.storesdk.bean.order.OrderFeedbackList;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.android.storesdk.bean.order.OrderFormInfo;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.FoshiOrderListDao;
import com.nd.android.storesdk.dao.OrderDao;
import com.nd.android.storesdk.dao.OrderFeedbackDao;
import com.nd.android.storesdk.dao.OrderFormDao;
import com.nd.android.storesdk.dao.OrderListDao;
import com.nd.android.storesdk.dao.bean.CmtIrtInterAction;
import com.nd.android.storesdk.dao.bean.ExpressCalculationBean;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.service.IOrdersService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class OrdersService implements IOrdersService{
    /**
     * Handles almost every order call; the only methods not routed here are the two pager methods
     * and the form and feedback lookups.
     */
    private OrderDao mOrderDao = new OrderDao();
    /**
     * Used only by getOrderFormInfoById.
     */
    private OrderFormDao mOrderFormDao = new OrderFormDao();
    /**
     * Used only by getOrderFeedbackList, which maps to the DAO's getMyOrderFeedbackList.
     */
    private OrderFeedbackDao mOrderFeedbackDao = new OrderFeedbackDao();

    public OrdersService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Goods, shipping and total amounts arrive as separate doubles, and this method does not check
     * that goods plus shipping equals the total. The overload below takes a single OrderPostParam
     * instead, and both reach OrderDao.createOrderPost.
     */
    @Override
    public OrderPostResult createOrderPost(List<OrderPostBean> pOrderPostBeanList, String pAddressId,
            String pOrderDes, double pGoodsAmount, double pShipFee, double pAllAmount, String pExtInfo, String pSbuOrderDes, boolean pIsDeleteCart, String pCallBackUrl) throws DaoException {
        return mOrderDao.createOrderPost(pOrderPostBeanList, pAddressId, pOrderDes, pGoodsAmount, pShipFee, pAllAmount, pExtInfo, pSbuOrderDes, pIsDeleteCart, pCallBackUrl);
    }

    @Override
    public OrderPostResult createOrderPost(OrderPostParam orderPostParam) throws DaoException {
        return mOrderDao.createOrderPost(orderPostParam);
    }

    /**
     * Virtual currency orders also come in two forms: a parameter object, or a goods list with
     * channel name and extra strings. Each form goes to the matching OrderDao overload.
     */
    @Override
    public OrderPostResult createVirtualCurrencyOrderPost(OrderPostParam orderPostParam) throws DaoException {
        return mOrderDao.createVirtualCurrencyOrderPost(orderPostParam);
    }

    @Override
    public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> pOrderPostBeanList, String pChannelName,
            String pExtInfo, String pSbuOrderDes, String pCallBackUrl) throws DaoException {
        return mOrderDao.createVirtualCurrencyOrderPost(pOrderPostBeanList, pChannelName, pExtInfo, pSbuOrderDes, pCallBackUrl);
    }

    /**
     * Returns a new pager on each call with offset, limit, status and mall id fixed at
     * construction; the FoShi variant below takes no mall id.
     */
    @Override
    public OrderListDao getOrderListDao(long pOffset, int pLimit,
            String pOrderStatus, String pMallID) {
        return new OrderListDao(pOffset, pLimit, pOrderStatus, pMallID);
    }

    @Override
    public FoshiOrderListDao getFoshiOrderListDao(long pOffset, int pLimit,
            String pOrderStatus) {
        return new FoshiOrderListDao(pOffset, pLimit, pOrderStatus);
    }

    /**
     * Fetches a single page directly, unlike the pager objects above.
     */
    @Override
    public OrderSummaryList getOrdersList(long pOffset, int pLimit,
            String pOrderStatus) throws DaoException {
        return mOrderDao.getOrdersList(pOffset, pLimit, pOrderStatus);
    }

    @Override
    public FoShiOrderSummaryList getFoShiOrdersList(long pOffset, int pLimit,
            String pOrderStatus) throws DaoException {
        return mOrderDao.getFoShiOrdersList(pOffset, pLimit, pOrderStatus);
    }

    @Override
    public OrderDetail getOrderDetail(String pOrderId) throws DaoException {
        return mOrderDao.getOrderDetail(pOrderId);
    }

    @Override
    public FoShiOrderDetail getFoShiOrderDetail(String pOrderId)
            throws DaoException {
        return mOrderDao.getFoShiOrderDetail(pOrderId);
    }

    @Override
    public OrderSummary cancelOrder(String pOrderId) throws DaoException {
        return mOrderDao.cancelOrder(pOrderId);
    }

    @Override
    public FoShiOrderSummary cancelFoShiOrder(String orderId) throws DaoException {
        return mOrderDao.cancelFoShiOrder(orderId);
    }

    /**
     * Returns the status as a plain int decided by OrderDao; this class gives the values no
     * meaning.
     */
    @Override
    public int searchOrderStatus(String pOrderId) throws DaoException {
        return mOrderDao.searchOrderStatus(pOrderId);
    }

    @Override
    public OrderFlowList traceSelfTakeOrder(String pOrderId) throws DaoException {
        return mOrderDao.traceSelfTakeOrder(pOrderId);
    }

    /**
     * The anonymity flag and comment type go to OrderDao unchanged, and the result is the DAO's
     * CmtIrtInterAction object.
     */
    @Override
    public CmtIrtInterAction commentGoods(String pOrderId, String pGoodsID,
                                          String pSkuID, String pComment, boolean pAnonymous, int pCommentTye) throws DaoException {
        return mOrderDao.commentGoods(pOrderId, pGoodsID, pSkuID, pComment, pAnonymous, pCommentTye);
    }

    @Override
    public OrderDetailList getOrdersDetailList(List<String> pIdList)
            throws DaoException {
        return mOrderDao.getOrdersDetailList(pIdList);
    }

    @Override
    public OrderFormInfo getOrderFormInfoById(String pID)
            throws DaoException {
        return mOrderFormDao.getOrderFormInfoById(pID);
    }

    @Override
    public OrderFeedbackList getOrderFeedbackList(long pOffset, int pLimit,
            String pOrderStatus) throws DaoException {
        return mOrderFeedbackDao.getMyOrderFeedbackList(pOffset, pLimit, pOrderStatus);
    }

    @Override
    public FoShiUnreadStatus getFoShiUnreadStatus(long pShopId)
            throws DaoException {
        return mOrderDao.getFoShiUnreadStatus(pShopId);
    }

    /**
     * The map comes straight from OrderDao; its keys and values are not interpreted here.
     */
    @Override
    public HashMap<String, String> getFoShiUnReadFeedbacks(long pShopId)
            throws DaoException {
        return mOrderDao.getFoShiUnReadFeedbacks(pShopId);
    }

    /**
     * The shipping fee is computed by OrderDao from the bean and returned as a double.
     */
    @Override
    public double getExpressCalculation(ExpressCalculationBean expressCalculationBean) throws DaoException {
        return mOrderDao.getExpressCalculation(expressCalculationBean);
    }

}
