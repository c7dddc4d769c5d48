/*
 * Sends order requests to the orders endpoint over the REST base class. It covers creating orders
 * for channel or wallet payment, listing and reading orders, cancelling them, querying pay and
 * self-pickup state, commenting, batch lookups, unread counts and shipping-fee calculation. Each
 * method builds its URL from getResourceUri plus a sub-path, then calls get, post or delete with a
 * result class. Request bodies are either a bean handed to post unchanged, or a map or bean first
 * turned into a JSON string with JsonUtils. No fields are kept, so the methods can be called in
 * any order.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.FoShiOrderSummary;
import com.nd.android.storesdk.bean.order.FoShiOrderSummaryList;
import com.nd.android.storesdk.bean.order.FoShiUnreadStatus;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderDetailList;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderStatus;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.android.storesdk.dao.bean.CmtIrtInterAction;
import com.nd.android.storesdk.dao.bean.ExpressCalculationBean;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.dao.bean.QueryOrderPostBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访问订单数据到服务端
 * 
 *
 */
public class OrderDao extends RestDao<OrderPostResult> {

	public OrderDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.ORDER_URL;
	}

	/**
	 * 生成订单
	 * 
	 * @param goodsParam
	 * @param address
	 * @param channel
	 * @param goodsAmount
	 * @param shipFee
	 * @param allAmout
	 * @param clientIp
	 * @param remark
	 * @param fromCart
	 * @param shopId
	 * @return
	 * @throws DaoException
	 */
	public OrderPostResult createOrderPost(List<OrderPostBean> goodsParam, String address, String channel,
			double goodsAmount, double shipFee, double allAmout, String clientIp, String remark, boolean fromCart,
			String shopId) throws DaoException {
		// Keys are the JSON field names sent to the server. delivery_type and pay_source are
		// always the fixed ints 1 and 2.
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("items", goodsParam);
		paramsMap.put("address_id", address);
		paramsMap.put("delivery_type", 1);
		paramsMap.put("pay_channel", channel);
		paramsMap.put("pay_source", 2);
		paramsMap.put("goods_amount", goodsAmount);
		paramsMap.put("shipfee", shipFee);
		paramsMap.put("amount", allAmout);
		// from_cart is present only when fromCart is true. False leaves the key out rather than
		// sending 0.
		if (fromCart) {
			paramsMap.put("from_cart", 1);
		}
		if (!TextUtils.isEmpty(clientIp) && ToolUtils.isValidIP(clientIp)) {
			paramsMap.put("ip", clientIp);
		} else {
			paramsMap.put("ip", "127.0.0.1");
		}
		paramsMap.put("remark", remark);
		paramsMap.put("shop_id", shopId);

		// If map2jsonStr throws, the error is only logged and the initial empty string is posted
		// as the body.
		String jsonStr = "";
		try {
			jsonStr = JsonUtils.map2jsonStr(paramsMap);
		} catch (IOException e) {
			Logger.e(OrderDao.class, e.getMessage());
		}

		// Posts to the orders root itself, with no sub-path.
		return post(getResourceUri(), jsonStr, null, OrderPostResult.class);

	}

	/**
	 * 提交订单
	 * @param paramBean
	 * @return
	 * @throws DaoException
	 */
	public OrderPostResult createOrderPost(OrderPostParam paramBean) throws DaoException {
		// Unlike the map-based overload, the bean goes to post as is, so the body's field names
		// come from the bean's own serialization.
		return post(getResourceUri(), paramBean, null, OrderPostResult.class);
	}

	/**
	 * 提交钱包账户下单
	 * 
	 * @param paramBean
	 * @return
	 * @throws DaoException
	 */
	public OrderPostResult createVirtualCurrencyOrderPost(OrderPostParam paramBean) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// Differs from the bean-based createOrderPost only by the /virtual_currency sub-path.
		url.append("/virtual_currency");

		return post(url.toString(), paramBean, null, OrderPostResult.class);

	}
	
	
	/**
	 * 生成订单(钱包账户支付使用)
	 * 
	 * @param goodsParam
	 * @param address
	 * @param clientIp
	 * @param remark
	 * @param shopId
	 * @return
	 * @throws DaoException
	 */
	public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> goodsParam, String address,
			String clientIp, String remark, String shopId) throws DaoException {
		// This body has no pay_channel, amounts or from_cart, unlike the first createOrderPost.
		// The remaining fields and the IP fallback are built the same way.
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("items", goodsParam);
		paramsMap.put("address_id", address);
		paramsMap.put("delivery_type", 1);
		paramsMap.put("pay_source", 2);
		if (!TextUtils.isEmpty(clientIp) && ToolUtils.isValidIP(clientIp)) {
			paramsMap.put("ip", clientIp);
		} else {
			paramsMap.put("ip", "127.0.0.1");
		}
		paramsMap.put("remark", remark);
		paramsMap.put("shop_id", shopId);

		String jsonStr = "";
		try {
			jsonStr = JsonUtils.map2jsonStr(paramsMap);
		} catch (IOException e) {
			Logger.e(OrderDao.class, e.getMessage());
		}
		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("/virtual_currency");
		
		// Posts to .../orders/virtual_currency, the same path as the bean-based wallet overload.
		return post(url.toString(), jsonStr, null, OrderPostResult.class);

	}

	/**
	 * 获取订单列表信息
	 * 
	 * @param pOffset
	 * @param pLimitNum
	 * @param filter
	 * @return
	 * @throws DaoException
	 */
	public OrderSummaryList getOrdersList(long pOffset, int pLimitNum, String filter) throws DaoException {
		Map<String, String> pamaMap = new HashMap<String, String>();
		pamaMap.put("offset", String.valueOf(pOffset));
		pamaMap.put("limit", String.valueOf(pLimitNum));
		pamaMap.put("count", "true");

		StringBuilder url = new StringBuilder(getResourceUri());
		// This list keeps only orders whose shop_id equals 0; getFoShiOrdersList uses 1 in the
		// same position.
		url.append("/my?").append("%24filter=shop_id%20eq%200");

		// An empty filter appends "&" so the paging parameters follow $filter; a non-empty filter
		// is added with " and ", then the "&".
		if (TextUtils.isEmpty(filter)) {
			url.append("&");
		} else {
			url.append("%20and%20").append(ToolUtils.getURLParam(filter)).append("&"); // 如果是全部则不进行过滤
		}
		url.append(ToolUtils.getParamString(pamaMap));

		return get(url.toString(), null, OrderSummaryList.class);
	}
	
	/**
	 * 获取佛事订单列表信息
	 * 
	 * @param pOffset
	 * @param pLimitNum
	 * @param filter
	 * @return
	 * @throws DaoException
	 */
	public FoShiOrderSummaryList getFoShiOrdersList(long pOffset, int pLimitNum, String filter) throws DaoException {
		Map<String, String> pamaMap = new HashMap<String, String>();
		pamaMap.put("offset", String.valueOf(pOffset));
		pamaMap.put("limit", String.valueOf(pLimitNum));
		pamaMap.put("count", "true");

		StringBuilder url = new StringBuilder(getResourceUri());
		// Same URL shape as getOrdersList but with shop_id equal to 1, and the reply is read as
		// FoShiOrderSummaryList.
		url.append("/my?").append("%24filter=shop_id%20eq%201");

		if (TextUtils.isEmpty(filter)) {
			url.append("&");
		} else {
			url.append("%20and%20").append(ToolUtils.getURLParam(filter)).append("&"); // 如果是全部则不进行过滤
		}
		url.append(ToolUtils.getParamString(pamaMap));
		Log.w("xxx", url.toString());
		return get(url.toString(), null, FoShiOrderSummaryList.class);
	}

	/**
	 * 订单详细信息
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public OrderDetail getOrderDetail(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// Detail, cancel and their FoShi variants all share the path orders/{id}. The HTTP verb
		// and the result class tell them apart.
		url.append("/").append(pOrderId);

		return get(url.toString(), null, OrderDetail.class);
	}
	
	/**
	 * 佛事订单详细信息
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public FoShiOrderDetail getFoShiOrderDetail(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// Same URL as getOrderDetail; only the result class differs.
		url.append("/").append(pOrderId);

		return get(url.toString(), null, FoShiOrderDetail.class);
	}

	/**
	 * 删除订单
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public OrderSummary cancelOrder(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("/").append(pOrderId);

		// Sends a DELETE to orders/{id}, and the reply is mapped to OrderSummary.
		return delete(url.toString(), null, OrderSummary.class);
	}
	
	/**
	 * 删除佛事订单
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public FoShiOrderSummary cancelFoShiOrder(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("/").append(pOrderId);

		return delete(url.toString(), null, FoShiOrderSummary.class);
	}

	/**
	 * 卖家拒绝订单
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public OrderSummary sellerCancelOrder(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// A "/" goes between "seller" and the id, so id 5 gives ".../orders/seller/5".
		url.append("/").append("seller").append("/").append(pOrderId);

		return delete(url.toString(), null, OrderSummary.class);
	}

	/**
	 * 获取订单状态
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public int searchOrderStatus(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// For id 42 the URL is .../orders/42/pay_state.
		url.append("/").append(pOrderId).append("/pay_state");

		OrderStatus orderState = get(url.toString(), null, OrderStatus.class);

		// Only the pay state int is returned; the rest of the OrderStatus reply is dropped.
		return orderState.getPayState();
	}

	/**
	 * 获取自提状态
	 * 
	 * @param pOrderId
	 * @return
	 * @throws DaoException
	 */
	public OrderFlowList traceSelfTakeOrder(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// The id comes after a fixed trace segment, giving .../orders/trace/{id}, unlike the other
		// per-order paths where the id comes first.
		url.append("/trace/").append(pOrderId);
		return get(url.toString(), null, OrderFlowList.class);
	}

	/**
	 * 评论
	 * 
	 * @param pOrderId
	 *            订单id
	 * @param pGoodsId
	 *            商品id
	 * @param pGoodsSkuId
	 *            sku id
	 * @param pContent
	 *            评价
	 * @param bAnonymous
	 *            匿名
	 * @return
	 * @throws DaoException
	 */
	public CmtIrtInterAction commentGoods(String pOrderId, String pGoodsId, String pGoodsSkuId, String pContent,
			boolean bAnonymous, int goodStar) throws DaoException {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("goods_id", pGoodsId);
		paramsMap.put("sku_id", pGoodsSkuId);
		paramsMap.put("content", pContent);
		// The anonymous flag is sent as an int, 1 or 0, and goodStar goes out unchanged as level.
		if (bAnonymous) {
			paramsMap.put("anonym", 1);
		} else {
			paramsMap.put("anonym", 0);
		}
		paramsMap.put("level", goodStar);

		String jsonStr = "";
		try {
			jsonStr = JsonUtils.map2jsonStr(paramsMap);
		} catch (IOException e) {
			Logger.e(OrderDao.class, e.getMessage());
		}

		StringBuilder url = new StringBuilder(getResourceUri());
		// The order id goes in the path, .../orders/{id}/comment, while the goods and sku ids
		// travel in the body.
		url.append("/").append(pOrderId).append("/comment");

		return post(url.toString(), jsonStr, null, CmtIrtInterAction.class);
	}

	/**
	 * 订单信息
	 *
	 * @return
	 * @throws DaoException
	 */
	public OrderDetailList getOrdersDetailList(List<String> pOrderIdList) throws DaoException {
		QueryOrderPostBean pParam = new QueryOrderPostBean();
		// The id list is wrapped in QueryOrderPostBean and serialized with obj2json, so the body
		// is that bean's JSON rather than a bare array.
		pParam.setItems(pOrderIdList);

		String jsonStr = "";
		try {
			jsonStr = JsonUtils.obj2json(pParam);
		} catch (IOException e) {
			Logger.e(OrderDao.class, e.getMessage());
		}
		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("/info");

		return post(url.toString(), jsonStr, null, OrderDetailList.class);
	}

	/**
	 * 获取佛事未读订单
	 *
	 * @return
	 * @throws DaoException
	 */
	public FoShiUnreadStatus getFoShiUnreadStatus(long pShopId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// The long shop id is concatenated into the query string, so 7 gives
		// .../orders/unread_status?shop_id=7.
		url.append("/unread_status?shop_id=").append(pShopId);
		return get(url.toString(), null, FoShiUnreadStatus.class);
	}
	
	/**
	 * 获取佛事未读反馈
	 *
	 * @return
	 * @throws DaoException
	 */
	public HashMap<String, String> getFoShiUnReadFeedbacks(long pShopId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("/unread_feedbacks?shop_id=").append(pShopId);
		return get(url.toString(), null, HashMap.class);
	}

	/**
	 * 获取运费计算结果
	 *
	 * @return
	 * @throws DaoException
	 */
	public double getExpressCalculation(ExpressCalculationBean pParam) throws DaoException {
		String jsonStr = "";
		try {
			jsonStr = JsonUtils.obj2json(pParam);
		} catch (IOException e) {
			Logger.e(OrderDao.class, e.getMessage());
		}
		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("/express/calculation");
		// The reply is read as a generic map, and only its express_price entry is used.
		HashMap<String, Object> map = post(url.toString(), jsonStr, null, HashMap.class);
		// String.valueOf on a missing key yields "null", which Double.valueOf rejects. That
		// exception, like any non-numeric value, is logged and the method returns 0. A stored
		// value of 12.5 comes back as 12.5.
		String priceStr = String.valueOf(map.get("express_price"));
		Double d = null;
		try {
			d = Double.valueOf(priceStr);
		} catch (Exception e) {
			Logger.e(OrderDao.class, e.getMessage());
		}
		return d == null ? 0 : d;
	}

}
