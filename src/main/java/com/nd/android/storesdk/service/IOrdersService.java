/*
 * Declares order operations for two kinds of order, regular and FoShi. Each kind has a list-DAO
 * factory, a paged list, a detail lookup and a cancel method. Order creation comes in pairs: a
 * long-argument form and an OrderPostParam form, for both regular and virtual-currency orders. The
 * remaining methods cover comments, trace flow, status, postage calculation, form data, feedback
 * and FoShi unread state. Only the two list-DAO factories declare no DaoException.
 */
package com.nd.android.storesdk.service;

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
import com.nd.android.storesdk.dao.OrderListDao;
import com.nd.android.storesdk.dao.bean.CmtIrtInterAction;
import com.nd.android.storesdk.dao.bean.ExpressCalculationBean;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * getOrderListDao takes a status filter, but getFoshiOrderListDao does not, though both take
 * paging and orderBy. createOrderPost carries prices, freight and discount as double, and
 * getExpressCalculation also returns a double. searchOrderStatus returns a bare int, not a bean.
 * commentGoods takes userId as a String, while the FoShi unread methods take a long.
 * getFoShiUnReadFeedbacks returns the concrete HashMap type. The virtual-currency create form
 * takes an account type in place of an address and pricing fields.
 */
public interface IOrdersService {
	
	/**
	 * 获取订单列表查询工具类
	 */
	public OrderListDao getOrderListDao(long offset, int size, String status, String orderBy);

	/**
	 * 获取我的订单列表
	 */
	public OrderSummaryList getOrdersList(long offset, int size, String status)
			throws DaoException;
	
	/**
	 * 获取由ID列表得订单列表
	 */
	public OrderDetailList getOrdersDetailList(List<String> ids)
			throws DaoException;
	
	/**
	 * 获取指定订单信息
	 */
	public OrderDetail getOrderDetail(String orderId) throws DaoException;
	
	
	/**
	 * 创建订单
	 * 
	 * @param goodsList 商品
	 * @param addressId 收货地址ID
	 * @param remark 买家留言
	 * @param totalPrice 商品总价格
	 * @param freight 运费
	 * @param discount 优惠
	 * @param payType 支付方式
	 * @param deliveryType 运送方式
	 * @param invoiceNeeded 需要发票
	 * @param invoiceTitle 发票抬头
	 * @return 创建好的订单
	 */
	public OrderPostResult createOrderPost(List<OrderPostBean> goodsList, String addressId,
										   String remark, double totalPrice, double freight,
										   double discount,  String payType, String deliveryType,
										   boolean invoiceNeeded,  String invoiceTitle) throws DaoException;
	
	
	/**
	 * 创建订单
	 */
	public OrderPostResult createOrderPost(OrderPostParam p)
			throws DaoException;
	
	/**
	 * 取消订单
	 */
	public OrderSummary cancelOrder(String orderId) throws DaoException;
	
	/**
	 * 获取某订单的某件商品的评论
	 */
	public CmtIrtInterAction commentGoods(String userId,String orderId,String content,String images,boolean is_anonymous,
			int score)throws DaoException;

	/**
	 * 获取订单追踪流程信息(普通订单)
	 */
	public OrderFlowList traceSelfTakeOrder(String orderId) throws DaoException;
	
	/**
	 * 获取我的佛事订单列表
	 */
	public FoShiOrderSummaryList getFoShiOrdersList(long offset, int size, String status)
			throws DaoException;
	
	/**
	 * 获取佛事订单列表查询工具类
	 */
	public FoshiOrderListDao getFoshiOrderListDao(long offset, int size,
				 String orderBy);
	
	/**
	 * 获取指定佛事订单信息
	 */
	public FoShiOrderDetail getFoShiOrderDetail(String orderId) throws DaoException;
	
	/**
	 * 取消订单(佛事)
	 */
	public FoShiOrderSummary cancelFoShiOrder(String orderId) throws DaoException;
	
	/**
	 * 查询订单状态
	 */
	public int searchOrderStatus(String orderId) throws DaoException;
	
	/**
	 * 计算订单邮费
	 */
	public double getExpressCalculation(ExpressCalculationBean expressCalculation)
			throws DaoException;
	
	/**
	 * 获取订单表单数据
	 */
	public OrderFormInfo getOrderFormInfoById(String orderId) throws DaoException;
	
	/**
	 * 获取用户反馈列表
	 */
	public OrderFeedbackList getOrderFeedbackList(long offset,int size,String status) throws DaoException;
	
	
	/**
	 * 创建订单(虚拟币)
	 * 
	 * @param goodsList 商品
	 * @param accountType 账户类型 (账本Id)
	 * @param remark 买家留言
	 * @return 创建好的订单
	 */
	public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> goodsList,String accountType,
										   String remark,String payType,String deliveryType) throws DaoException;
	
	/**
	 * 创建订单(虚拟币)
	 */
	public OrderPostResult createVirtualCurrencyOrderPost(OrderPostParam p)throws DaoException;
	
	
	/**
	 * 获取佛事有更新的订单
	 */
	 public FoShiUnreadStatus getFoShiUnreadStatus(long userId) throws DaoException;
	 
	 /**
	  * 获取佛事订单未读反馈
	  */
	 public HashMap<String,String> getFoShiUnReadFeedbacks(long userId) throws DaoException;
		
}
